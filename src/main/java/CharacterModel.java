import javax.microedition.lcdui.Image;

/**
 * Builds the sprite sets of character parts. No character art exists, so every frame is a blank
 * image of its part's size.
 */
public final class CharacterModel
{
  /** Number of sprite sets, i.e. the valid sprite ids 0 to SET_COUNT - 1. */
  public static final int SET_COUNT = 32;
  /** Frames in one set. */
  public static final int FRAME_COUNT = 8;
  /** Width and height of each part: body, middle (head), front (weapon), back (cloak). */
  private static final int[][] PART_SIZES = { { 16, 20 }, { 14, 14 }, { 8, 22 }, { 18, 24 } };
  /**
   * partOffsets[pose][part] = { frame index, x offset added, y offset subtracted } for the parts
   * body 0, middle 1, front 2, back 3. Pose 0 is standing.
   */
  public static int[][][] partOffsets = { { { 0, -8, 20 }, { 0, -7, 33 }, { 0, 6, 24 }, { 0, -9, 24 } } };

  /**
   * Fills Game.spriteSets with one set per sprite id, the first time it is called.
   */
  public static void prepare()
  {
    if (Game.spriteSets != null && Game.spriteSets.length >= SET_COUNT)
      return;
    Game.spriteSets = new SpriteSet[SET_COUNT];
    for (int id = 0; id < SET_COUNT; id++)
      Game.spriteSets[id] = buildSet(PART_SIZES[id % PART_SIZES.length]);
  }

  /**
   * The body set of a character type.
   */
  public static SpriteSet buildSpriteSet(byte type)
  {
    return buildSet(PART_SIZES[0]);
  }

  private static SpriteSet buildSet(int[] size)
  {
    SpriteSet set = new SpriteSet();
    set.frames = new Frame2[FRAME_COUNT];
    Image image = Image.createImage(size[0], size[1]);
    for (int frame = 0; frame < FRAME_COUNT; frame++)
    {
      set.frames[frame] = new Frame2();
      set.frames[frame].image = image;
    }
    return set;
  }
}
