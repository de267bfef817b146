/**
 * An item in a bag slot (Character.slots) or picked for a request (World.targets).
 */
public final class Animation
{
  public static final int IN_BAG = 1;
  /** Place of the item in the bag. */
  public int slot;
  /** Index the server knows the item by. */
  public int index;
  public ItemInfo info;
  /** Where the item is: IN_BAG for the items of Character.slots. */
  public int state;
  public boolean locked;
  /** Value sent again by repeated requests, and how often. */
  public int payload;
  public int repeatCount;

  public Animation(int slot, ItemInfo info)
  {
    this.slot = slot;
    this.index = slot;
    this.info = info;
    this.state = IN_BAG;
  }
}
