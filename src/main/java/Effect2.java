/**
 * A timed effect on a character (Character.debuffList): its kind, when it began (seconds) and
 * how many seconds it lasts.
 */
public final class Effect2
{
  public ItemInfo skill;
  public int startSec;
  public int remaining;

  public Effect2(ItemInfo skill, int startSec, int remaining)
  {
    this.skill = skill;
    this.startSec = startSec;
    this.remaining = remaining;
  }
}
