/**
 * The own character's current quest: its step texts and the step reached.
 */
public final class Quest
{
  public int step;
  public String[] steps = new String[0];
}
