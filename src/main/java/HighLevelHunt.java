/**
 * Stanima's hunt from level 90 on: the beasts of Sinh Tử Kiều (map 143) and Đoạn Sơn (map 141),
 * one after the other.
 */
public final class HighLevelHunt extends BeastHunt
{
  private static final int[] MAPS = { 143, 141 };
  /** No town to walk back to after either. */
  private static final int[] TOWNS = { -1, -1 };

  public HighLevelHunt()
  {
    super(list(MAPS), list(TOWNS), -1);
  }

  public final String toString()
  {
    return phong.showString("Săn cấp cao");
  }
}
