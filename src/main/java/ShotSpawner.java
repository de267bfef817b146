/**
 * A shot flying from where a monster fires it to its target. On arrival at a character it pays
 * the monster's hit and plays the hit effect; at a waypoint it marks the waypoint reached.
 */
public final class ShotSpawner extends BaseSprite
{
  /** Pixels flown per tick. */
  public static final int SPEED = 8;
  /** Effect played where a shot hits. */
  public static final int HIT_EFFECT = 59;
  public int x;
  public int y;
  private final Character target;
  private final Waypoint2 route;
  private final boolean controlled;
  private final short itemId;
  private final int linkSlot;
  private final int damage;

  private ShotSpawner(int x, int y, Character target, Waypoint2 route, boolean controlled, short itemId, int linkSlot, int damage)
  {
    this.x = x;
    this.y = y;
    this.target = target;
    this.route = route;
    this.controlled = controlled;
    this.itemId = itemId;
    this.linkSlot = linkSlot;
    this.damage = damage;
  }

  /**
   * A shot at a character; shooter is the rank or spawn id of the monster that fires.
   */
  public static ShotSpawner fire(int x, int y, boolean controlled, short shooter, short itemId, int linkSlot, int damage, Character target)
  {
    ShotSpawner shot = new ShotSpawner(x, y, target, null, controlled, itemId, linkSlot, damage);
    activeList.addElement(shot);
    return shot;
  }

  public static ShotSpawner fire(int x, int y, Waypoint2 route)
  {
    ShotSpawner shot = new ShotSpawner(x, y, null, route, false, (short)0, 0, 0);
    activeList.addElement(shot);
    return shot;
  }

  public final void update()
  {
    int toX = this.target != null ? this.target.x : this.route.x;
    int toY = this.target != null ? this.target.y - this.target.height / 2 : this.route.y;
    int distance = MathUtil.distance(this.x, this.y, toX, toY);
    if (distance > SPEED)
    {
      this.x += (toX - this.x) * SPEED / distance;
      this.y += (toY - this.y) * SPEED / distance;
      return;
    }
    this.x = toX;
    this.y = toY;
    if (this.target != null)
    {
      this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.itemId);
      EffectSpawner.spawn(HIT_EFFECT, this.target, 1);
    }
    else
      this.route.reached = true;
    discarded.addElement(this);
  }

  public final void paint(ScaledGraphics g)
  {
    g.setColor(0xFFE040);
    g.fillScaledRect(this.x - 2, this.y - 2, 4, 4);
  }
}
