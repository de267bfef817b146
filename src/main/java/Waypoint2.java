/**
 * A point a monster is sent to (Monster2.setRoute); set reached once it gets there.
 */
public final class Waypoint2
{
  public int x;
  public int y;
  public boolean reached;

  public Waypoint2(int x, int y)
  {
    this.x = x;
    this.y = y;
  }
}
