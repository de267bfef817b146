/*
 * Exercises world visuals on the emulator without a server connection: speech bubbles, paged
 * speech, the trail effect, a monster attack message and passive cooldown markers. The emulator is
 * started once in start(). setUp then resets the shared screen, view origin, active sprite list
 * and current bubble, and places a fresh owner character at (60,120). Tests drive sprite updates
 * by hand. They check membership in BaseSprite.activeList or read single pixels from offscreen
 * images painted through ScaledGraphics.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Issue 4 without a server: speech bubbles with pages, the lightning trail, a monster's attack
 * and the cooldown icons of passives.
 */
public class WorldEffectsTest
{
  /**
   * New for each test; the bubble tests use it as the bubble's owner, and its position and height
   * decide where the bubble is painted.
   */
  private Character owner;

  @BeforeClass
  public static void start()
  {
    TestSupport.startEmulator();
  }

  /**
   * Active sprites, SpeechBubble.current and the view origin are static and outlive a test, so
   * leftovers from an earlier test would change the activeList sizes and containment checks below.
   */
  @Before
  public void setUp()
  {
    Game.closeDialog();
    Game.setScreen(World.getInstance());
    World.viewX = 0;
    World.viewY = 0;
    BaseSprite.activeList.removeAllElements();
    SpeechBubble.current = null;
    this.owner = new Character();
    this.owner.x = 60;
    this.owner.y = 120;
  }

  /**
   * Masks off the alpha byte so checks compare plain 0xRRGGBB; opaque white 0xFFFFFFFF becomes
   * 0xFFFFFF.
   */
  private static int pixel(Image image, int x, int y)
  {
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0] & 0xFFFFFF;
  }

  @Test
  public void bubbleShowsAndExpires()
  {
    // This bubble is expected to be gone after three updates in all: the direct update() below
    // plus the two updateAll() calls.
    SpeechBubble bubble = SpeechBubble.create("Hello there", 3, this.owner);
    assertSame(bubble, this.owner.speechBubble);
    assertTrue(BaseSprite.activeList.contains(bubble));
    Image screen = Image.createImage(Game.screenWidth, Game.screenHeight);
    bubble.update();
    bubble.paint(new ScaledGraphics(screen.getGraphics()));
    // The bubble is white above the owner's head.
    assertEquals(0xFFFFFF, pixel(screen, this.owner.x, this.owner.y - this.owner.height - 18));
    BaseSprite.updateAll();
    BaseSprite.updateAll();
    assertFalse("gone when its time is up", BaseSprite.activeList.contains(bubble));
  }

  @Test
  public void pagesStepWithTheNextButtonAndClearAtTheEnd()
  {
    // Newlines split the text into three pages; the first bubble carries an item labelled next,
    // which the world takes as its center button after one frame.
    SpeechBubble.show("First page\nSecond page\nThird page", this.owner);
    SpeechBubble first = SpeechBubble.current;
    assertNotNull(first.item);
    assertEquals(GameStrings.next, first.item.text);
    TestSupport.frame(1);
    assertSame("the world shows the next button", first.item, World.getInstance().centerButton);
    // The first page has run down to 10 ticks when next is pressed; the next page gets its own.
    for (int i = 0; i < 990; i++)
      BaseSprite.updateAll();
    // Key -5 fires the next button: a new bubble becomes current and the owner's bubble, and the
    // old page is removed from activeList.
    TestSupport.press(-5);
    assertNotSame(first, SpeechBubble.current);
    assertSame(SpeechBubble.current, this.owner.speechBubble);
    assertFalse("the old page left", BaseSprite.activeList.contains(first));
    // Twenty updates outlast the 10 ticks the old page had left, so this shows the new page's
    // timer was not carried over.
    for (int i = 0; i < 20; i++)
      BaseSprite.updateAll();
    assertTrue("the next page stays", BaseSprite.activeList.contains(SpeechBubble.current));
    // Two more presses step past the third page, after which no bubble is current and the owner's
    // reference is cleared.
    TestSupport.press(-5);
    TestSupport.press(-5);
    assertNull(SpeechBubble.current);
    assertNull(this.owner.speechBubble);
    // The world drops its center button only on a frame, so one is run before checking.
    TestSupport.frame(1);
    assertEquals(0, BaseSprite.activeList.size());
    assertNull(World.getInstance().centerButton);
  }

  @Test
  public void trailDrawsAndEnds()
  {
    ObjectList points = new ObjectList();
    points.addElement(new GameStrings(80, 60, 0));
    points.addElement(new GameStrings(120, 80, 0));
    points.addElement(new GameStrings(400, 90, 0));
    // Trail from (40,40) in red through the listed points; spawnTrail removes the point at x 400
    // from the list itself, leaving two.
    TrailEffect.spawnTrail(points, new GameStrings(40, 40, 0), 0xFF0000);
    assertEquals("the far point is dropped", 2, points.size());
    TrailEffect trail = (TrailEffect)BaseSprite.activeList.elementAt(0);
    Image screen = Image.createImage(Game.screenWidth, Game.screenHeight);
    ScaledGraphics g = new ScaledGraphics(screen.getGraphics());
    g.setColor(0);
    g.fillScaledRect(0, 0, Game.screenWidth, Game.screenHeight);
    // The image was filled black first, so any non-zero pixel in the box x 0..129, y 30..99 around
    // the start and kept points shows a line was drawn.
    trail.paint(g);
    boolean drawn = false;
    for (int x = 0; x < 130 && !drawn; x++)
      for (int y = 30; y < 100 && !drawn; y++)
        drawn = pixel(screen, x, y) != 0;
    assertTrue("lines drawn", drawn);
    // It rebuilds on odd ticks and leaves after its fourth rebuild.
    for (int i = 0; i < 20; i++)
    {
      // Game.tick is advanced by hand here, so the odd-tick rebuilds happen within these 20
      // updates.
      Game.tick++;
      BaseSprite.updateAll();
    }
    assertFalse("the trail ended", BaseSprite.activeList.contains(trail));
  }

  @Test
  public void monsterAttackShotHitsAndItsEffectEnds() throws Exception
  {
    // A type built by hand with two blank 20x16 icons and put at index 1 of Monster2.types, so a
    // monster of type 1 finds it.
    ObjectDef type = new ObjectDef();
    type.label = "Test boar";
    type.level = 1;
    type.speed = 1;
    type.category = 40;
    type.count = 100;
    type.icons = new Image[] { Image.createImage(20, 16), Image.createImage(20, 16) };
    Monster2.types = new ObjectDef[] { null, type };
    Character me = Character.getInstance();
    me.x = 40;
    me.y = 120;
    me.hp = 500;
    me.maxHp = 500;
    Monster2 boar = new Monster2((short)1, false, false, false, false, false, 1, 1, 100, 77, 100, (short)140, (short)120, (byte)5, (byte)0, false, false);
    World.monsters.removeAllElements();
    World.monsters.addElement(boar);
    // Body is short spawn id 77 then int damage 30; 77 matches the boar's argument, and the packet
    // is rebuilt from its bytes so onMessage reads it as received data.
    Packet attack = new Packet(World.MONSTER_ATTACK);
    attack.writer().writeShort(77);
    attack.writer().writeInt(30);
    Network.getInstance().onMessage(new Packet(World.MONSTER_ATTACK, attack.getData()));
    boolean shot = false;
    boolean hitEffect = false;
    // Both sprites are gone by the end of the 60 updates, so the list is scanned on each update to
    // catch them while alive.
    for (int i = 0; i < 60; i++)
    {
      World.getInstance().update();
      for (int k = 0; k < BaseSprite.activeList.size(); k++)
      {
        shot |= BaseSprite.activeList.elementAt(k) instanceof ShotSpawner;
        hitEffect |= BaseSprite.activeList.elementAt(k) instanceof EffectSpawner;
      }
    }
    assertTrue("the boar fired a shot", shot);
    assertTrue("the hit played an effect", hitEffect);
    assertEquals("the hit took 30", 470, me.hp);
    assertEquals("shot and effect ended", 0, BaseSprite.activeList.size());
    // A type 167 monster's attack plays effect 105 on its target.
    boar.typeId = 167;
    Network.getInstance().onMessage(new Packet(World.MONSTER_ATTACK, attack.getData()));
    World.monsters.removeAllElements();
    assertEquals(105, ((EffectSpawner)BaseSprite.activeList.lastElement()).effectId);
    BaseSprite.activeList.removeAllElements();
  }

  @Test
  public void cooldownIconShadesWhileRunningAndFlashes()
  {
    Marker marker = new Marker();
    marker.startX = 12;
    marker.startY = 34;
    assertEquals("not fixed: its own x", 12, marker.getX());
    marker.sprite = new SpriteData();
    marker.sprite.icon = Image.createImage(16, 16);
    // Started now and running for 60000 ms, so the next draws happen while it runs.
    marker.duration = 60000;
    marker.startTime = System.currentTimeMillis();
    Image screen = Image.createImage(60, 60);
    marker.draw(30, 30, new ScaledGraphics(screen.getGraphics()));
    // Pixel (30,35) lies inside the 16x16 icon drawn at (30,30).
    assertEquals("shaded while it runs", 0x333333, pixel(screen, 30, 35));
    marker.flashing = true;
    // Tick 5 draws the flash colour and tick 0 the plain shade, so flashing alternates with
    // Game.tick.
    Game.tick = 5;
    marker.draw(30, 30, new ScaledGraphics(screen.getGraphics()));
    assertEquals("flash colour", 0x444444, pixel(screen, 30, 35));
    Game.tick = 0;
    marker.draw(30, 30, new ScaledGraphics(screen.getGraphics()));
    assertEquals(0x333333, pixel(screen, 30, 35));
    // Now 1 ms past its duration: isExpired still answers false, yet a draw on a new, white image
    // leaves no shade and clears flashing.
    marker.startTime -= 60001;
    assertFalse(marker.isExpired());
    screen = Image.createImage(60, 60);
    marker.draw(30, 30, new ScaledGraphics(screen.getGraphics()));
    assertEquals("no shade once over", 0xFFFFFF, pixel(screen, 30, 35));
    assertFalse("flashing stops", marker.flashing);
  }
}
