/**
 * The own character's bag: the same items as Character.slots.
 */
public final class Inventory
{
  public Animation[] items = new Animation[0];
}
