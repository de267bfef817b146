import java.util.Calendar;
import java.util.Random;

/**
 * Integer maths for the game: angles are in degrees, sine and cosine are scaled by 1024.
 */
public final class MathUtil
{
  private static final Random rnd = new Random();

  public static int abs(int value)
  {
    return value < 0 ? -value : value;
  }

  /**
   * A random number from 0 to max - 1; 0 when max is 0 or less.
   */
  public static int random(int max)
  {
    return max <= 0 ? 0 : (rnd.nextInt() & 0x7fffffff) % max;
  }

  /**
   * A random number from min to max - 1.
   */
  public static int random(int min, int max)
  {
    return min + random(max - min);
  }

  public static int normalizeAngle(int angle)
  {
    angle %= 360;
    return angle < 0 ? angle + 360 : angle;
  }

  public static int sin(int angle)
  {
    return (int)(Math.sin(Math.toRadians(normalizeAngle(angle))) * 1024.0D);
  }

  public static int cos(int angle)
  {
    return (int)(Math.cos(Math.toRadians(normalizeAngle(angle))) * 1024.0D);
  }

  /**
   * The angle in degrees, 0 to 359, of the vector (x, y), y pointing up.
   */
  public static int atan2(int x, int y)
  {
    return normalizeAngle((int)Math.toDegrees(Math.atan2(y, x)));
  }

  public static int distance(int x1, int y1, int x2, int y2)
  {
    return (int)Math.sqrt((double)(x2 - x1) * (x2 - x1) + (double)(y2 - y1) * (y2 - y1));
  }

  public static Calendar now()
  {
    return Calendar.getInstance();
  }
}
