/**
 * The own character's bag: the items of Character.slots without its empty slots; each item keeps
 * its slot.
 */
public final class Inventory
{
  public Animation[] items = new Animation[0];
}
