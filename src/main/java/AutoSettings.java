/**
 * Base of every auto mode. GameConfig's driver thread calls update() and then hunt() over and over
 * while the auto is the current one. An auto remembers the place it works at (mapId, mapSlot,
 * targetX, targetY), goes back there with runStep, and hunts the monsters setHunt and setRange
 * name.
 */
public abstract class AutoSettings
{
  /** Distance at which an attack reaches its target; farther targets are walked to first. */
  public static final int REACH = 40;
  public static boolean twoSkillEnabled;
  /** The window the server opened last (its rows and their count); null when none is open. */
  public static TextBlock panel;
  /**
   * On while the character is down, or while the auto holds on a boss GameConfig.recordBoss
   * recorded, until it dies: the autos wait instead of acting (the hunt still attacks that boss).
   */
  private static boolean paused;

  /** The place the auto works at: map, zone (negative: any) and spot (negative: none). */
  public int mapId = -1;
  public int mapSlot = -1;
  public int targetX = -1;
  public int targetY = -1;
  /** Monster type hunted (-1: none), the skill to use (-1: the first) and the range (-1: any). */
  public int huntType = -1;
  public int huntOption = -1;
  public int huntRange = -1;
  /** Time of the last attack the hunt sent. */
  public long lastActionTime;
  private int attacks;

  public abstract void update();

  /**
   * True while the pause is on.
   */
  public static boolean isActive()
  {
    return paused;
  }

  /**
   * Turns the pause on or off.
   */
  public static void setActive(boolean on)
  {
    paused = on;
  }

  /**
   * Lets the autos run (true) or holds them (false); a pending release is taken.
   */
  public static void setFlag(boolean running)
  {
    paused = !running;
    Character.flagPending = false;
  }

  /**
   * Ends the current hunting step: the current auto drops its hunt, so its next update picks the
   * next step.
   */
  public static void advanceStep()
  {
    if (GameConfig.currentAuto != null)
      GameConfig.currentAuto.setHunt(-1, -1);
  }

  /**
   * A ranked monster died or left the map: the hunt lets go of it, and a recorded boss is
   * forgotten; Character.flagPending then lets the auto holding on it go on.
   */
  public static void onRemoved(Monster2 monster)
  {
    Character me = Character.getInstance();
    if (me.attackTarget == monster)
      me.attackTarget = null;
    if (GameConfig.bossTarget != null && GameConfig.bossTarget.equals(monster.getTypeData().label))
    {
      GameConfig.bossTarget = null;
      Character.flagPending = true;
    }
  }

  /**
   * Remembers where the character is now as the place to work at.
   */
  public void snapshotPosition()
  {
    Character me = Character.getInstance();
    this.mapId = Config.mapId;
    this.mapSlot = Config.posId;
    this.targetX = me.x;
    this.targetY = me.y;
    this.huntType = -1;
    this.huntOption = -1;
    this.huntRange = -1;
  }

  /**
   * Called when the driver starts the auto: the pause ends and the place is taken again.
   */
  public void reset()
  {
    setFlag(true);
    snapshotPosition();
  }

  /**
   * One step toward a place: asks the server for the map and waits for it, then for the zone,
   * then walks to the spot. A negative zone or spot means any.
   */
  public void runStep(int map, int zone, int x, int y)
  {
    if (Config.mapId != map)
      Config.goToMap(map, -1);
    if (Config.mapId != map)
      return;
    if (zone >= 0 && Config.posId != zone)
    {
      Network.getInstance().changeZone(zone, -1);
      Config.awaitMapChange();
      return;
    }
    Character me = Character.getInstance();
    if (x >= 0 && y >= 0 && MathUtil.distance(me.x, me.y, x, y) > REACH)
      Character.moveTo(x, y);
  }

  /**
   * Hunts monsters of a type with a skill (-1: the first).
   */
  public void setHunt(int type, int option)
  {
    this.huntType = type;
    this.huntOption = option;
  }

  /**
   * Hunts only monsters within range of the character (-1: any distance).
   */
  public void setRange(int range)
  {
    this.huntRange = range;
  }

  /**
   * One step of the hunt: the nearest living monster (Monster2.isAlive) of the hunted type within
   * range, or the boss GameConfig.recordBoss named, even while the autos hold on it, is walked to,
   * or attacked once it is within reach. With two skills on, every second attack uses the next
   * skill.
   */
  public final void hunt()
  {
    Character me = Character.getInstance();
    String boss = GameConfig.bossTarget;
    if ((paused && boss == null) || me.hp <= 0 || (this.huntType < 0 && boss == null))
      return;
    Monster2 target = null;
    int best = 0;
    for (int i = 0; i < World.monsters.size(); i++)
    {
      Monster2 m = (Monster2)World.monsters.elementAt(i);
      if (!m.isAlive() || (boss != null ? !boss.equals(m.getTypeData().label) : m.typeId != this.huntType))
        continue;
      int d = MathUtil.distance(me.x, me.y, m.x, m.y);
      if ((this.huntRange < 0 || d <= this.huntRange) && (target == null || d < best))
      {
        target = m;
        best = d;
      }
    }
    me.attackTarget = target;
    if (target == null)
      return;
    if (best > REACH)
    {
      Character.moveTo(target.x, target.y);
      return;
    }
    ObjectList monsters = new ObjectList();
    monsters.addElement(target);
    int skill = this.huntOption < 0 ? 0 : this.huntOption;
    if (twoSkillEnabled && this.attacks++ % 2 == 1)
      skill++;
    Network.getInstance().attack(monsters, new ObjectList(), skill);
    this.lastActionTime = System.currentTimeMillis();
  }
}
