import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One effect playing at its place: the frames of its image, a strip of square frames, shown two
 * ticks each, as many rounds as asked; then it ends. Until the image is there a blank sprite
 * stands in for FRAMES frames.
 */
public final class EffectSpawner extends BaseSprite
{
  public static final int FRAMES = 4;
  public static final int TICKS_PER_FRAME = 2;
  public final int effectId;
  public int x;
  public int y;
  /** -1 draws the frames mirrored. */
  public final int direction;
  /** When set the effect stays on this character. */
  public final Character follow;
  private final int rounds;
  private int age;

  private EffectSpawner(int effectId, int x, int y, int rounds, int direction, Character follow)
  {
    this.effectId = effectId;
    this.x = x;
    this.y = y;
    this.rounds = rounds < 1 ? 1 : rounds;
    this.direction = direction;
    this.follow = follow;
  }

  public static EffectSpawner spawn(int effectId, int x, int y, int rounds)
  {
    return spawn(effectId, x, y, rounds, (byte)1);
  }

  public static EffectSpawner spawn(int effectId, int x, int y, int rounds, byte direction)
  {
    return start(new EffectSpawner(effectId, x, y, rounds, direction, null));
  }

  /**
   * The effect plays on the character, halfway up its body.
   */
  public static EffectSpawner spawn(int effectId, Character target, int rounds)
  {
    return start(new EffectSpawner(effectId, target.x, target.y - target.height / 2, rounds, 1, target));
  }

  private static EffectSpawner start(EffectSpawner effect)
  {
    activeList.addElement(effect);
    return effect;
  }

  private Image image()
  {
    CacheEntry entry = ImageCache.getEffect((short)this.effectId);
    return entry == null ? null : entry.image;
  }

  private int frameCount(Image image)
  {
    if (image == null || image.getHeight() == 0)
      return FRAMES;
    return Math.max(1, image.getWidth() / image.getHeight());
  }

  public final boolean isDone()
  {
    return this.age >= this.rounds * frameCount(image()) * TICKS_PER_FRAME;
  }

  public final void update()
  {
    if (this.follow != null)
    {
      this.x = this.follow.x;
      this.y = this.follow.y - this.follow.height / 2;
    }
    this.age++;
    if (isDone())
      discarded.addElement(this);
  }

  public final void paint(ScaledGraphics g)
  {
    Image image = image();
    int transform = this.direction < 0 ? 2 : 0;
    if (image == null)
    {
      Painter.drawSprite(g, this.effectId, this.x, this.y, transform, Graphics.HCENTER | Graphics.VCENTER);
      return;
    }
    int size = ScaledGraphics.getScaledHeight(image);
    int frame = this.age / TICKS_PER_FRAME % frameCount(image);
    g.drawScaledRegion(image, frame * size, 0, size, size, transform, this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
  }
}
