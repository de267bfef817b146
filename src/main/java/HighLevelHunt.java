/**
 * Stanima's hunt from level 90 on: the beasts of Sinh Tử Kiều (map 143) and Đoạn Sơn (map 141),
 * one after the other.
 */
public final class HighLevelHunt extends BeastHunt
{
  private static final int[] MAPS = { 143, 141 };

  public HighLevelHunt()
  {
    super(maps(), towns(), -1);
  }

  private static ObjectList maps()
  {
    ObjectList list = new ObjectList();
    for (int i = 0; i < MAPS.length; i++)
      list.addElement(new Integer(MAPS[i]));
    return list;
  }

  private static ObjectList towns()
  {
    ObjectList list = new ObjectList();
    for (int i = 0; i < MAPS.length; i++)
      list.addElement(new Integer(-1));
    return list;
  }

  public final String toString()
  {
    return "Săn cấp cao";
  }
}
