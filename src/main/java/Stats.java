/**
 * A character's stats.
 */
public final class Stats
{
  /** Strength: above 72 a knocked monster flies faster. */
  public int power;
}
