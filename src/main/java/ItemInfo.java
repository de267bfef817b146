/**
 * The kind of an item: its type id and name.
 */
public final class ItemInfo
{
  public int typeId;
  public String name;

  public ItemInfo(int typeId, String name)
  {
    this.typeId = typeId;
    this.name = name;
  }
}
