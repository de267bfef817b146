/**
 * An entry of World.effects: something named on the map that belongs to a character, such as the
 * body or belongings a fallen character leaves.
 */
public final class Effect
{
  /** The id it is picked up by. */
  public int charId;
  public String name;
  /** Where it lies. */
  public Character entity;
  public Character owner;
  public int ownerId;
}
