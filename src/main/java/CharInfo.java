/**
 * What the server tells about a character beyond its place: its stats.
 */
public final class CharInfo
{
  public Stats stats = new Stats();
}
