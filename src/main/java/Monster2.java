/*
 * Simulates and draws one world creature per instance: it patrols a band around its spawn point,
 * pauses, attacks a Character or a waypoint, is pushed back by knockBack, flies off in a launch
 * arc, and shows a health bar, rank label and status overlays. The int field state drives all of
 * this. update() runs once per game tick, dispatches on state to wander, recoil, the inline attack
 * code or continueAttack, and then calls trackTargets. setTarget, setRoute, setProjectile,
 * knockBack, revive and the follow setters are how other code starts these behaviours. Type data
 * comes from the shared types array at typeId, and typeIds from 168 up also take frames from the
 * static walk, idle and death tables. Most numbers are read from the constants table that
 * initConstants fills, and the static waitTimeMs, marker and player are shared by every instance.
 */
import javax.microedition.lcdui.Image;

public final class Monster2 extends Entity
{
    /**
     * Lookup table for nearly every number the class uses; initConstants fills it from the static
     * block. Static initializers run in source order, so this null assignment runs before the
     * block builds the array. Placing the block above this declaration would let the null wipe the
     * table again. The instance initializers of facing and verticalDir read constants[0] (1),
     * which works because class initialization finishes before any constructor runs.
     */
    private static int[] constants = null;
    /**
     * Shared list that the constructor adds the Flag marker to when it builds a typeId 202
     * monster.
     */
    public static ObjectList entities = new ObjectList();
    /**
     * Character whose context.stats.power shapes the launch arc in update's state 1. When it is
     * null, the arc reads Character.getInstance() instead.
     */
    public static Character player;
    /**
     * Current position, compared against World.viewX and World.viewY in isOnScreen and against the
     * world's row and column bounds times 24 during the launch arc.
     */
    public int x;
    /**
     * Flag built for the latest typeId 202 monster. Because it is static, each later type 202
     * constructor replaces this reference and Flag.owner.
     */
    private static Flag marker;
    public int y;
    /**
     * Spawn point, copied from x and y by the constructor. Wandering turns around outside homeX ±
     * category of the type, flying levels keep y between homeY - (20 + Game.tick % 10) and homeY +
     * 24, and the attack states glide back here before pausing.
     */
    public int homeX;
    public int homeY;
    /**
     * Chooses the health bar fill colour through getTierColor: tiers 2 and 3 have their own value,
     * and every other tier gets the default.
     */
    public int tier;
    /**
     * Index into types. TypeIds from 168 up also index walkFrames, idleFrames and deathFrames at
     * typeId - 168, so those tables need a row for every such type that reaches pickFrame, the
     * out-of-map reset or state 9.
     */
    public int typeId;
    /**
     * Hit points. At 0 or below, update forces the launch state 1 unless phase is -1, knockBack is
     * ignored, and persistent monsters are removed from World.monsters. The out-of-map reset
     * refills it from the type's count.
     */
    public int health;
    /**
     * Minimum pause in milliseconds after lastHitTime before state 2 lets a walking monster wander
     * again. It is static and each constructor redraws it with MathUtil.random(2000, 3500), so the
     * monster built last sets the value that every monster uses.
     */
    private static long waitTimeMs;
    /**
     * Status flags, each drawn by paint as its own overlay. captive and hasMark hold a wandering
     * monster on frame 0, frozen stops wandering outright, and entering state 1 clears all five
     * flags.
     */
    public boolean captive;
    public boolean hasBubble;
    public boolean frozen;
    public boolean hasMark;
    public boolean hasTag;
    /**
     * Frame sequences cycled by pickFrame with Game.tick, one row per typeId from 168 upward.
     */
    private static byte[][] walkFrames;
    /**
     * Read only by the out-of-map reset in update's state 1, which picks entry Game.tick % row
     * length.
     */
    private static byte[][] idleFrames;
    /**
     * Read by state 9, which moves the monster to state 8 on the first tick whose picked entry is
     * 1.
     */
    private static byte[][] deathFrames;
    /**
     * Horizontal direction sign. Wander moves by step * facing and flips it at the band edges. The
     * projectile attack paths set it to 0 or 1, and 0 stops wander's x step and is drawn like -1.
     */
    public int facing = Monster2.constants[0];
    /**
     * Cached on the first paint from icons[0] for uncontrolled monsters and fixed at 40 by 40 for
     * controlled ones. Bar, label, bubble and effect positions are offsets from these.
     */
    public int spriteWidth;
    public int spriteHeight;
    /**
     * Knockback countdown. knockBack sets it to 4, and recoil subtracts one per tick and pushes
     * while it stays above 0. States 2, 4, 5 and 6 zero it every tick.
     */
    private int waitTimer;
    /**
     * Multi-use tick counter. It is the vertical speed in the launch arc (state 1) and the drop
     * (state 6), the pause length in states 2 and 4, and in state 3 the phase flag, where 0 means
     * advance and 1 means glide home.
     */
    private int animTimer;
    /**
     * Horizontal speed during the launch arc. In state 3 it counts advance ticks instead, and a
     * strike is forced once it passes 12.
     */
    private int velocity;
    /**
     * Index into the type's icons for uncontrolled monsters and into effects for controlled ones.
     * update and isOnScreen both refuse an uncontrolled frame that has no image.
     */
    private int frame;
    /**
     * Health bar denominator; paint uses health instead whenever health exceeds it.
     */
    public int maxHealth;
    /**
     * Rank 1 to 3 draws a GameStrings.opponentTypes label and gives the taller health bar.
     * Removing a persistent monster with a rank above 0 also notifies AutoSettings.
     */
    public short rank;
    /**
     * Monster2 chased by trackTargets and hit with projectileId on arrival. While it or
     * destination is set, state 3 hands over to continueAttack.
     */
    private Monster2 followTarget;
    /**
     * Per-monster offset mixed into speeds and pause lengths (phase % 2, % 3, % 5 and % 10). Phase
     * -1 also exempts a monster from the zero-health launch, and findByPhase looks monsters up by
     * it.
     */
    public short phase;
    /**
     * Row of the type's tiles that the projectile attack paths step through; it is copied into
     * targetMode when such an attack advances.
     */
    private byte attackMode;
    /**
     * Effect or item id set by setProjectile. A negative value makes state 3 run the melee and
     * shot code against target. continueAttack and trackTargets replace -1 with effect 59.
     */
    private short projectileId;
    /**
     * 0 spawns projectileId as an effect and 1 drops it as an item when it is not negative; any
     * other value does neither.
     */
    private byte attackPhase;
    private ObjectList attachments;
    /**
     * Behaviour selector for update's switch: 0 parked (update returns at once and isOnScreen is
     * false), 1 launch arc, 2 pause, 3 attack, 4 rest on the ground, 5 wander, 6 drop to homeY, 7
     * recoil, 8 hold frame 0, 9 deathFrames playback. Other values do nothing in the switch.
     */
    public int state;
    /**
     * Stored as a short. findBySpawnId matches it, and uncontrolled shots pass it to
     * ShotSpawner.fire in the slot where controlled shots pass rank.
     */
    public short spawnId;
    /**
     * Character attacked in state 3 when targetMode is 0. When the monster leaves state 3 with the
     * hit still owed, update delivers it here and then clears the reference.
     */
    private Character target;
    /**
     * Character counterpart of followTarget. trackTargets also ends the chase when its state is 5
     * or 14.
     */
    private Character destination;
    public static ObjectDef[] types;
    /**
     * Vertical sign for wander levels 4 and 5, flipped at the limits around homeY.
     */
    private int verticalDir = Monster2.constants[0];
    /**
     * Controlled monsters take frames from data and tiles, are drawn from effect pieces at a fixed
     * 40 px size, use wider strike ranges and get the per-item attack branches. findBySpawnId
     * skips them.
     */
    public boolean controlled;
    /**
     * True while the hit set up by setTarget has not landed; every strike in state 3 sets it
     * false. The constructor also starts it true, but with no target the first update only clears
     * it.
     */
    public boolean actionDone;
    public boolean restarting;
    /**
     * Ticks left before the launch arc may bounce again. A bounce sets it to 16 and each launch
     * sets it to 0.
     */
    private int cooldown;
    /**
     * Character whose facing sets the launch speed in wander and recoil. recoil clears it when the
     * knockback ends.
     */
    public Character partner;
    /**
     * When set, update removes the monster from World.monsters once its health is 0 or less.
     */
    private boolean persistent;
    /**
     * Position in the current row of data (wander) or tiles (attacks) for controlled monsters.
     * setTarget seeds it per type.
     */
    private int pathIndex;
    /**
     * 0 aims state 3 at target and 1 at route. The projectile paths overwrite it with attackMode,
     * which then also selects the tiles row.
     */
    private int targetMode;
    private Waypoint2 route;
    /**
     * linkSlot and damage are passed unchanged to every takeHit and ShotSpawner.fire call.
     */
    public int linkSlot;
    public int damage;
    /**
     * Time the random pause in wander began; state 2 waits waitTimeMs past it. Left at 0, it never
     * delays the pause.
     */
    private long lastHitTime;
    /**
     * Index into Character.bobOffsets that is added to the drawn y, with -1 meaning no offset.
     * Only typeIds 205 to 208 advance it, once per paint.
     */
    private byte bobStep;
    /**
     * Timestamp set by revive. Types 98 and 99 time their 1200 ms fade and their switch to state 0
     * from it.
     */
    private long nextFrameTime;

    static {
        // Fills constants before any instance can exist; the instance field initializers and every
        // method read it.
        initConstants();
        // animation frame sequences, indexed by typeId - 168
        walkFrames = new byte[][] {
            { 3, 4, 5, 6 },
            { 0 },
            { 2, 2, 2, 2, 3, 3, 3, 3 },
            { 0, 1 },
            { 0, 1 },
            { 3, 4, 5 },
            { 0 },
            { 3, 3, 4, 4, 5, 5 },
            { 0 },
            { 3, 4, 5 },
            { 0, 1, 2, 3, 4 },
            { 3, 4, 5 },
            { 4, 5, 6 },
            { 0 },
            { 0, 1 },
            { 0, 1 },
            { 3, 3, 4, 4, 5, 5 },
            { 0, 1, 2 },
            { 0, 1, 2 },
            { 5, 6, 7, 8 },
            { 0, 1, 2 },
            { 0, 1, 2 },
            { 0, 1, 2 },
            { 3, 4, 5, 6 },
            { 0, 1, 2 },
            { 0, 1, 2, 3 },
            { 0, 1, 2 },
            { 0, 1, 2 },
            { 0, 1, 2 },
            { 0, 1, 2 },
            { 0 },
            { 0 },
            { 0 },
            { 0 },
            { 0, 1, 2 },
            { 0 },
            { 0 },
            { 0, 0, 1, 1, 2, 2 },
            { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 1 },
            { 0, 1 }
        };
        // Same indexing as walkFrames. The out-of-map reset shows entry Game.tick % row length on
        // the tick it parks the monster.
        idleFrames = new byte[][] {
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0 }
        };
        // State 9 reads entries at Game.tick % row length, not in order. It ends on the first tick
        // whose pick is 1; for example, row {5, 4, 3, 2, 1} ends when the tick is 4 mod 5. A row
        // with no entry 1 keeps the monster in state 9.
        deathFrames = new byte[][] {
            { 5, 4, 3, 2, 1 },
            {},
            {},
            {},
            {},
            {},
            {},
            { 5, 4, 3, 2, 1 },
            { 5, 4, 3, 2, 1 },
            { 5, 4, 3, 2, 1 },
            {},
            { 5, 4, 3, 2, 1 },
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0, 0, 1, 1, 2, 2, 3, 3 },
            { 0 }
        };
    }
    
    /**
     * Runs one tick of state 5 and chooses the movement by the type's level. Level 0 stands still,
     * 1 to 3 walk along x, 4 and 5 also climb and dive between limits around homeY, and level 5
     * lands on tile flag 2. Each moving level flips facing at homeX ± category and sets the frame.
     * Some typeIds switch to state 9 or 2 at the band edge instead of only turning.
     */
    private void wander() {
        // The whole tick runs inside a catch-all. An exception, such as an index past the end of
        // the type's data, ends the tick but keeps the fields already changed.
        try {
            // Pausing the game skips the whole tick, including the restart launch below.
            if (GameConfig.paused) {
                return;
            }
            // A pending restart turns this tick into a state-1 arc. facing << 3 is facing * 8
            // px per tick sideways, and animTimer -5 starts the arc rising. The method does not
            // return, so this tick's wandering still runs.
            if (this.restarting) {
                this.state = Monster2.constants[0];
                this.velocity = this.partner.facing << Monster2.constants[12];
                this.animTimer = Monster2.constants[112];
                this.cooldown = Monster2.constants[1];
            }
            // Frozen returns after a pending restart has already set state 1, so the launch still
            // takes over on the next update.
            if (this.frozen) {
                return;
            }
            // Captive or marked monsters stand still on frame 0.
            if (this.captive || this.hasMark) {
                this.frame = Monster2.constants[1];
                return;
            }
            switch (Monster2.types[this.typeId].level) {
                case 0: {
                    // TypeId 176 is put into state 9 on every tick it stands here.
                    if (this.typeId == Monster2.constants[21]) {
                        this.state = Monster2.constants[16];
                    }
                    this.frame = Monster2.constants[1];
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    // The type's speed sets the step per tick. Speed 1 moves only on even ticks. A
                    // speed above 2 adds phase % 2, so monsters with different phases drift apart;
                    // this adds -1 for odd negative phases. Any other speed subtracts 1 on odd
                    // ticks, e.g. speed 2 alternates steps of 2 and 1.
                    byte step = Monster2.types[this.typeId].speed;
                    if (Monster2.types[this.typeId].speed == Monster2.constants[0]) {
                        if (Game.tick % Monster2.constants[18] == Monster2.constants[0]) {
                            return;
                        }
                    }
                    else if (step > Monster2.constants[18]) {
                        step += (byte)(this.phase % Monster2.constants[18]);
                    }
                    else if (Game.tick % Monster2.constants[18] == Monster2.constants[0]) {
                        --step;
                    }
                    this.x += step * this.facing;
                    // Random pause: when MathUtil.random(0, category) equals category / 3, the
                    // monster pauses in state 2 and stamps lastHitTime, to which state 2 adds
                    // waitTimeMs. With category 30, the draw must be 10.
                    if (MathUtil.random(Monster2.constants[1], Monster2.types[this.typeId].category) == Monster2.types[this.typeId].category / Monster2.constants[12]) {
                        this.state = Monster2.constants[18];
                        this.lastHitTime = System.currentTimeMillis();
                    }
                    // Leaving homeX ± category turns the monster around; typeIds 168 and 177 also
                    // enter state 9 with animTimer reset. x is not clamped, so an overshoot is
                    // walked back over the next ticks.
                    if (this.x > this.homeX + Monster2.types[this.typeId].category) {
                        this.facing = Monster2.constants[2];
                        if (this.typeId == Monster2.constants[3] || this.typeId == Monster2.constants[6]) {
                            this.state = Monster2.constants[16];
                            this.animTimer = Monster2.constants[1];
                        }
                    }
                    else if (this.x < this.homeX - Monster2.types[this.typeId].category) {
                        this.facing = Monster2.constants[0];
                        if (this.typeId == Monster2.constants[3] || this.typeId == Monster2.constants[6]) {
                            this.state = Monster2.constants[16];
                            this.animTimer = Monster2.constants[1];
                        }
                    }
                    if (!this.controlled) {
                        // Types below 168 have no walkFrames row and alternate two frames: frame 1
                        // while Game.tick % 4 is 0 or 1, and frame 0 while it is 2 or 3.
                        if (this.typeId < Monster2.constants[3]) {
                            this.frame = ((Game.tick % Monster2.constants[45] > Monster2.constants[0]) ? Monster2.constants[1] : Monster2.constants[0]);
                            break;
                        }
                        this.frame = this.pickFrame(Game.tick);
                        break;
                    }
                    else {
                        // Controlled monsters take the frame from the type's data at pathIndex,
                        // which update's state 5 advances every fourth tick.
                        this.frame = Monster2.types[this.typeId].data[this.pathIndex];
                        break;
                    }
                }
                case 4: {
                    // Level 4 always adds phase % 2 to the speed, unlike levels 1 to 3.
                    byte step = (byte)(Monster2.types[this.typeId].speed + this.phase % Monster2.constants[18]);
                    this.x += step * this.facing;
                    // Vertical movement runs only on ticks where Game.tick % 10 is 3 to 9, and not
                    // for typeIds 205 to 208, whose bobStep belongs to paint. Setting bobStep to
                    // -1 here turns off the paint bob for every other level 4 type.
                    if (Game.tick % Monster2.constants[43] > Monster2.constants[18] && this.typeId != Monster2.constants[113] && this.typeId != Monster2.constants[114] && this.typeId != Monster2.constants[115] && this.typeId != Monster2.constants[116]) {
                        this.bobStep = (byte)Monster2.constants[2];
                        this.y += step * this.verticalDir;
                    }
                    // At the band edge every level 4 type resets animTimer, and typeIds 175 and
                    // 179 also enter state 9.
                    if (this.x > this.homeX + Monster2.types[this.typeId].category) {
                        this.facing = Monster2.constants[2];
                        if (this.typeId == Monster2.constants[4] || this.typeId == Monster2.constants[5]) {
                            this.state = Monster2.constants[16];
                        }
                        this.animTimer = Monster2.constants[1];
                    }
                    else if (this.x < this.homeX - Monster2.types[this.typeId].category) {
                        this.facing = Monster2.constants[0];
                        if (this.typeId == Monster2.constants[4] || this.typeId == Monster2.constants[5]) {
                            this.state = Monster2.constants[16];
                        }
                        this.animTimer = Monster2.constants[1];
                    }
                    // The bound at homeY + 24 is fixed. The bound on the other side is homeY - (20
                    // + Game.tick % 10), so it sits 20 to 29 below homeY depending on the tick the
                    // check runs, which varies each swing.
                    if (this.y > this.homeY + Monster2.constants[47]) {
                        this.verticalDir = Monster2.constants[2];
                    }
                    else if (this.y < this.homeY - (Monster2.constants[52] + Game.tick % Monster2.constants[43])) {
                        this.verticalDir = Monster2.constants[0];
                    }
                    if (!this.controlled) {
                        if (this.typeId < Monster2.constants[3]) {
                            this.frame = ((Game.tick % Monster2.constants[45] > Monster2.constants[0]) ? Monster2.constants[1] : Monster2.constants[0]);
                            break;
                        }
                        this.frame = this.pickFrame(Game.tick);
                        break;
                    }
                    else {
                        this.frame = Monster2.types[this.typeId].data[this.pathIndex];
                        break;
                    }
                }
                case 5: {
                    // Level 5 adds (Game.tick + phase) % 2 to the vertical step only, after x has
                    // moved. Example: speed 2, phase 3 and tick 8 give an x step of 3 and a y step
                    // of 4.
                    byte step = (byte)(Monster2.types[this.typeId].speed + this.phase % Monster2.constants[18]);
                    this.x += step * this.facing;
                    step += (byte)((Game.tick + this.phase) % Monster2.constants[18]);
                    if (Game.tick % Monster2.constants[43] > Monster2.constants[18]) {
                        this.y += step * this.verticalDir;
                    }
                    // At the band edge, types 175 and 179 go to state 9 and every other level 5
                    // type pauses in state 2. animTimer restarts either way.
                    if (this.x > this.homeX + Monster2.types[this.typeId].category) {
                        this.facing = Monster2.constants[2];
                        if (this.typeId == Monster2.constants[4] || this.typeId == Monster2.constants[5]) {
                            this.state = Monster2.constants[16];
                        }
                        else {
                            this.state = Monster2.constants[18];
                        }
                        this.animTimer = Monster2.constants[1];
                    }
                    else if (this.x < this.homeX - Monster2.types[this.typeId].category) {
                        this.facing = Monster2.constants[0];
                        if (this.typeId == Monster2.constants[4] || this.typeId == Monster2.constants[5]) {
                            this.state = Monster2.constants[16];
                        }
                        else {
                            this.state = Monster2.constants[18];
                        }
                        this.animTimer = Monster2.constants[1];
                    }
                    if (this.y > this.homeY + Monster2.constants[47]) {
                        this.verticalDir = Monster2.constants[2];
                    }
                    else if (this.y < this.homeY - (Monster2.constants[52] + Game.tick % Monster2.constants[43])) {
                        this.verticalDir = Monster2.constants[0];
                    }
                    // On a tile with flag 2, the flyer always turns with verticalDir -1. On ticks
                    // where Game.tick % 10 is 6 to 9, it also snaps to Config.snapToGround and
                    // rests in state 4 from animTimer 0.
                    if (Config.hasTileFlag(this.x, this.y, Monster2.constants[18])) {
                        if (Game.tick % Monster2.constants[43] > Monster2.constants[17]) {
                            this.y = Config.snapToGround(this.y);
                            this.state = Monster2.constants[45];
                            this.animTimer = Monster2.constants[1];
                        }
                        this.verticalDir = Monster2.constants[2];
                    }
                    if (!this.controlled) {
                        // Level 5 types below 168 alternate frames 3 and 1, rather than the 0 and
                        // 1 of the lower levels.
                        if (this.typeId < Monster2.constants[3]) {
                            this.frame = ((Game.tick % Monster2.constants[45] > Monster2.constants[0]) ? Monster2.constants[12] : Monster2.constants[0]);
                            break;
                        }
                        this.frame = this.pickFrame(Game.tick);
                        break;
                    }
                    else {
                        this.frame = Monster2.types[this.typeId].data[this.pathIndex];
                        break;
                    }
                }
                default: {
                    break;
                }
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * One tick of state 7. It picks a hurt frame, pushes the monster while waitTimer is still
     * positive, and then either launches it or returns it to wandering. knockBack starts with
     * waitTimer 4, so ticks 1 to 3 push and tick 4 ends the recoil.
     */
    private void recoil() {
        if (!GameConfig.paused) {
            // Base hurt frame. Controlled monsters pick by the type's itemId (9, 9, 4 or 12,
            // otherwise 10), and uncontrolled ones take frame 2. The chain below then replaces it
            // whenever the itemId is in one of its lists, controlled or not.
            this.frame = this.controlled ? (this.getTypeData().itemId == Monster2.constants[92] ? Monster2.constants[16]
                    : this.getTypeData().itemId == Monster2.constants[89] ? Monster2.constants[16]
                    : this.getTypeData().itemId == Monster2.constants[71] ? Monster2.constants[45]
                    : this.getTypeData().itemId == Monster2.constants[79] ? Monster2.constants[54]
                    : Monster2.constants[43]) : Monster2.constants[18];
            if (this.getTypeData().itemId == Monster2.constants[19] || this.getTypeData().itemId == Monster2.constants[20]) {
                this.frame = Monster2.constants[12];
            }
            else if (this.getTypeData().itemId == Monster2.constants[75]) {
                this.frame = Monster2.constants[111];
            }
            else if (this.getTypeData().itemId == Monster2.constants[107] || this.getTypeData().itemId == Monster2.constants[33] || this.getTypeData().itemId == Monster2.constants[108] || this.getTypeData().itemId == Monster2.constants[109] || this.getTypeData().itemId == Monster2.constants[110]) {
                this.frame = Monster2.constants[12];
            }
            else if (this.getTypeData().itemId == Monster2.constants[3] || this.getTypeData().itemId == Monster2.constants[21] || this.getTypeData().itemId == Monster2.constants[6] || this.getTypeData().itemId == Monster2.constants[4] || this.getTypeData().itemId == Monster2.constants[22]) {
                this.frame = Monster2.constants[46];
            }
            else if (this.getTypeData().itemId == Monster2.constants[31] || this.getTypeData().itemId == Monster2.constants[32]) {
                this.frame = Monster2.constants[44];
            }
            else if (this.getTypeData().itemId == Monster2.constants[25] || this.getTypeData().itemId == Monster2.constants[24] || this.getTypeData().itemId == Monster2.constants[27] || this.getTypeData().itemId == Monster2.constants[7]) {
                this.frame = Monster2.constants[45];
            }
            else if (this.getTypeData().itemId == Monster2.constants[42]) {
                this.frame = Monster2.constants[43];
            }
            else if (this.getTypeData().itemId == Monster2.constants[26]) {
                this.frame = Monster2.constants[17];
            }
            else if (this.getTypeData().itemId == Monster2.constants[5]) {
                this.frame = Monster2.constants[8];
            }
            this.waitTimer -= Monster2.constants[0];
            if (this.waitTimer > 0) {
                // Level 0 types only run the countdown and are never pushed.
                if (Monster2.types[this.typeId].level != 0) {
                    // Unary minus applies before the shift, so push is -facing * 2 and x moves
                    // by facing * 2 per tick. For example, facing 1 gives push -2 and x grows
                    // by 2, which is 6 px over the three pushing ticks. Pushes stop at the edges
                    // of the patrol band. This line reads partner, so a knocked-back monster of
                    // level above 0 needs partner set.
                    final int push = -this.partner.facing << Monster2.constants[0];
                    // The push only applies while x is strictly inside homeX ± category, so a
                    // recoil can carry the monster past the band edge by one push at most.
                    if (this.x > this.homeX - Monster2.types[this.typeId].category && this.x < this.homeX + Monster2.types[this.typeId].category) {
                        this.x -= push;
                    }
                }
            }
            else {
                // && binds tighter than ||, so this reads as (partner set and restarting) or
                // health 0. The launch below reads partner.facing, so the health-0 case also
                // expects partner to be set.
                if (this.partner != null && this.restarting || this.health == 0) {
                    this.state = Monster2.constants[0];
                    // This is the same launch as wander's restart: facing * 8 px sideways,
                    // rising first.
                    this.velocity = this.partner.facing << Monster2.constants[12];
                    this.animTimer = Monster2.constants[112];
                    this.cooldown = Monster2.constants[1];
                }
                else {
                    // Otherwise the monster returns to wandering (state 5), facing opposite the
                    // partner's facing. Within 24 px of the partner it pauses in state 2
                    // instead.
                    this.state = Monster2.constants[17];
                    // Without a partner the facing is kept and state 5 stands, so the monster just
                    // resumes wandering.
                    if (this.partner != null) {
                        this.facing = -this.partner.facing;
                        if (MathUtil.abs(this.x - this.partner.x) < Monster2.constants[47]) {
                            this.state = Monster2.constants[18];
                        }
                    }
                    // Speeds and counters are zeroed so the next wander or pause starts fresh.
                    final int n = Monster2.constants[1];
                    this.cooldown = n;
                    this.velocity = n;
                    this.animTimer = n;
                    this.waitTimer = Monster2.constants[1];
                }
                // partner is cleared whichever way the recoil ends, so a later knockback that
                // pushes needs partner set again.
                this.partner = null;
            }
        }
    }
    
    /**
     * Returns the frame from the type's walkFrames row at i % row length; callers pass Game.tick
     * and only call it for typeIds 168 and up. TypeIds 198 to 201, 203 and 204 always get frame 0.
     * Example: typeId 168 (row 3, 4, 5, 6) with tick 10 gives index 2 and frame 5.
     */
    private int pickFrame(final int i) {
        // The index is computed before the typeId check, so the six frame-0 types still need a
        // non-empty row.
        final int frameIndex = i % Monster2.walkFrames[this.typeId - Monster2.constants[3]].length;
        if (this.typeId == Monster2.constants[84] || this.typeId == Monster2.constants[86] || this.typeId == Monster2.constants[87] || this.typeId == Monster2.constants[88] || this.typeId == Monster2.constants[89] || this.typeId == Monster2.constants[92]) {
            return Monster2.constants[1];
        }
        return Monster2.walkFrames[this.typeId - Monster2.constants[3]][frameIndex];
    }
    
    /**
     * Whether this monster lives: health left and a state other than 0, the state a dead one
     * waits in after revive().
     */
    public final boolean isAlive() {
        return this.health > 0 && this.state != 0;
    }
    
    /**
     * Decides whether paint draws anything. It returns false when x lies outside the view, y is
     * above it or more than 30 below its bottom, the type or current image is missing, a hidden
     * type and state pairing applies, or state is 0. A zero-length icons placeholder from the
     * constructor fails the frame check, so an uncontrolled monster is not drawn until its images
     * arrive.
     */
    public final boolean isOnScreen() {
        if (this.x < World.viewX) {
            return Monster2.constants[1] != 0;
        }
        if (this.x > World.viewX + World.viewWidth) {
            return Monster2.constants[1] != 0;
        }
        if (this.y < World.viewY) {
            return Monster2.constants[1] != 0;
        }
        if (this.y > World.viewY + World.viewHeight + Monster2.constants[98]) {
            return Monster2.constants[1] != 0;
        }
        if (Monster2.types[this.typeId] == null) {
            return Monster2.constants[1] != 0;
        }
        if (!this.controlled) {
            if (this.frame >= Monster2.types[this.typeId].icons.length) {
                return Monster2.constants[1] != 0;
            }
            if (Monster2.types[this.typeId].icons[this.frame] == null) {
                return Monster2.constants[1] != 0;
            }
            // TypeIds 175, 179 and 202 stay hidden while held in state 8, the state the
            // constructor starts them in.
            if (this.typeId == Monster2.constants[4] || this.typeId == Monster2.constants[5] || this.typeId == Monster2.constants[7]) {
                if (this.state == Monster2.constants[8]) {
                    return Monster2.constants[1] != 0;
                }
            }
            else if (this.typeId == Monster2.constants[21] && (this.frame == Monster2.constants[0] || this.frame == 0)) {
                return Monster2.constants[1] != 0;
            }
        }
        // Every remaining case is drawn unless the monster is parked in state 0.
        if (this.state != 0) {
            return Monster2.constants[0] != 0;
        }
        return Monster2.constants[1] != 0;
    }
    
    /**
     * Builds a monster at (x, y), which also becomes its home. TypeIds 168, 175, 177, 179 and 202
     * ignore the state argument and start in state 8. types[typeId] must already exist, because
     * its icons are read here. When they are null, a zero-length array is stored and the images
     * are requested from Network, so later monsters of the same type don't request them again.
     */
    public Monster2(final short phase, final boolean hasTag, final boolean captive, final boolean hasBubble, final boolean frozen, final boolean hasMark, final int typeId, final int tier, final int health, final int spawnId, final int maxHealth, final short x, final short y, final byte state, final byte rank, final boolean controlled, final boolean persistent) {
        this.attachments = new ObjectList();
        this.nextFrameTime = 0L;
        // pathIndex 0, actionDone true, restarting false and bobStep -1 (no bob offset) are set
        // before the arguments are copied.
        this.pathIndex = Monster2.constants[1];
        this.actionDone = (Monster2.constants[0] != 0);
        this.restarting = (Monster2.constants[1] != 0);
        this.bobStep = (byte)Monster2.constants[2];
        this.hasTag = hasTag;
        this.captive = captive;
        this.hasBubble = hasBubble;
        this.frozen = frozen;
        this.hasMark = hasMark;
        this.tier = tier;
        this.phase = phase;
        this.typeId = typeId;
        this.health = health;
        this.spawnId = (short)spawnId;
        this.x = x;
        this.homeX = x;
        this.y = y;
        this.homeY = y;
        if (this.typeId == Monster2.constants[3] || this.typeId == Monster2.constants[4] || this.typeId == Monster2.constants[5] || this.typeId == Monster2.constants[6] || this.typeId == Monster2.constants[7]) {
            this.state = Monster2.constants[8];
        }
        else {
            this.state = state;
        }
        this.maxHealth = maxHealth;
        this.rank = (short)rank;
        this.controlled = controlled;
        // A typeId 202 monster places a Flag 100 above its home, adds it to entities and becomes
        // Flag.owner.
        if (this.typeId == Monster2.constants[7]) {
            Monster2.marker = new Flag(this.homeX, this.homeY - Monster2.constants[9]);
            Monster2.entities.addElement(Monster2.marker);
            Flag.owner = this;
        }
        if (Monster2.types[this.typeId].icons == null) {
            Monster2.types[this.typeId].icons = new Image[Monster2.constants[1]];
            Network.getInstance().loadMonsterImages(this.typeId);
        }
        // Redrawn on every construction, for all monsters at once.
        Monster2.waitTimeMs = MathUtil.random(Monster2.constants[10], Monster2.constants[11]);
        this.persistent = persistent;
    }
    
    /**
     * Draws the sprite, then the health bar and rank label, then the status overlays. The drawn y
     * is y plus the bob offset. Sprite drawing sits in a try whose failure is only printed, so the
     * bar and overlays still draw after it.
     */
    public final void paint(final ScaledGraphics g) {
        if (!this.isOnScreen()) {
            return;
        }
        int drawY = this.y;
        // TypeIds 205 to 208 advance their bob index once per paint and wrap to 0 past the end of
        // Character.bobOffsets. Their bob speed therefore follows the paint rate rather than
        // Game.tick.
        if (this.typeId == Monster2.constants[113] || this.typeId == Monster2.constants[114] || this.typeId == Monster2.constants[115] || this.typeId == Monster2.constants[116]) {
            ++this.bobStep;
            if (this.bobStep > Character.bobOffsets.length - Monster2.constants[0]) {
                this.bobStep = (byte)Monster2.constants[1];
            }
        }
        if (this.bobStep >= 0) {
            drawY += Character.bobOffsets[this.bobStep];
        }
        final ObjectDef typeData = Monster2.types[this.typeId];
        if (!this.controlled) {
            // The uncontrolled sprite size is measured once from icons[0] and cached; 0 means not
            // measured yet.
            if (this.spriteWidth == 0) {
                this.spriteWidth = ScaledGraphics.getScaledWidth(typeData.icons[Monster2.constants[1]]);
            }
            if (this.spriteHeight == 0) {
                this.spriteHeight = ScaledGraphics.getScaledHeight(typeData.icons[Monster2.constants[1]]);
            }
        }
        else {
            this.spriteWidth = Monster2.constants[63];
            this.spriteHeight = Monster2.constants[63];
        }
        this.paintBehind(g, this.x, drawY);
        try {
            // Transform 0 when facing is positive and 2 otherwise; typeId 219 always uses 0.
            int transform = (this.facing > 0) ? Monster2.constants[1] : Monster2.constants[18];
            if (this.typeId == Monster2.constants[117]) {
                transform = Monster2.constants[1];
            }
            // Normal drawing, except for types 98 and 99 in state 1, which take the timed fade
            // branch below.
            if (this.typeId != Monster2.constants[13] && this.typeId != Monster2.constants[14] || this.state != Monster2.constants[0]) {
                if (this.controlled) {
                    // Controlled monsters are assembled from pieces. effects[frame] lists item
                    // indices and offsets, and each item names a rectangle of icons[0]. Facing
                    // left negates the x offset and uses transform 2 with anchor 24 instead of 0
                    // with 20, laying the pieces out in reverse around x.
                    if (this.getTypeData().effects != null) {
                        final EffectDef effectDef = this.getTypeData().effects[this.frame];
                        for (int i = Monster2.constants[1]; i < effectDef.xOffsets.length; ++i) {
                            final ObjectDef typeData2 = this.getTypeData();
                            final byte itemIndex = effectDef.itemIndices[i];
                            final ItemEntry item = typeData2.items[itemIndex];
                            if (this.facing > 0) {
                                g.drawScaledRegion(this.getTypeData().icons[Monster2.constants[1]], item.srcX, item.srcY, item.width, item.height, Monster2.constants[1], this.x + effectDef.xOffsets[i], drawY + effectDef.yOffsets[i] - Monster2.constants[0], Monster2.constants[52]);
                            }
                            else {
                                g.drawScaledRegion(this.getTypeData().icons[Monster2.constants[1]], item.srcX, item.srcY, item.width, item.height, Monster2.constants[18], this.x - effectDef.xOffsets[i], drawY + effectDef.yOffsets[i] - Monster2.constants[0], Monster2.constants[47]);
                            }
                        }
                    }
                }
                else {
                    g.drawScaledRegion(typeData.icons[this.frame], Monster2.constants[1], Monster2.constants[1], ScaledGraphics.getScaledWidth(typeData.icons[this.frame]), ScaledGraphics.getScaledHeight(typeData.icons[this.frame]), transform, this.x, drawY, Colors.defaultAnchor);
                }
            }
            else {
                // Fade for types 98 and 99 after revive: full height for the first 400 ms, 3/5 of
                // the height until 800 ms, a third until 1200 ms, and no sprite after that, when
                // update also parks them in state 0. Example: icon height 30 draws 30, then 18,
                // then 10.
                final long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - this.nextFrameTime < 400L) {
                    g.drawScaledRegion(typeData.icons[this.frame], Monster2.constants[1], Monster2.constants[1], ScaledGraphics.getScaledWidth(typeData.icons[this.frame]), ScaledGraphics.getScaledHeight(typeData.icons[this.frame]), transform, this.x, drawY, Colors.defaultAnchor);
                }
                else if (currentTimeMillis - this.nextFrameTime < 800L) {
                    g.drawScaledRegion(typeData.icons[this.frame], Monster2.constants[1], Monster2.constants[1], ScaledGraphics.getScaledWidth(typeData.icons[this.frame]), Monster2.constants[12] * ScaledGraphics.getScaledHeight(typeData.icons[this.frame]) / Monster2.constants[17], transform, this.x, drawY, Colors.defaultAnchor);
                }
                else if (currentTimeMillis - this.nextFrameTime < 1200L) {
                    g.drawScaledRegion(typeData.icons[this.frame], Monster2.constants[1], Monster2.constants[1], ScaledGraphics.getScaledWidth(typeData.icons[this.frame]), ScaledGraphics.getScaledHeight(typeData.icons[this.frame]) / Monster2.constants[12], transform, this.x, drawY, Colors.defaultAnchor);
                }
                // Overlay sprites 457, 458 and 459 cycle on Game.tick % 8 for values 0-1, 2-3 and
                // 4-5, with nothing on 6 and 7.
                if (Game.tick % Monster2.constants[8] < Monster2.constants[18]) {
                    Painter.drawSprite(g, Monster2.constants[118], this.x, drawY, Monster2.constants[1], Colors.defaultAnchor);
                }
                else if (Game.tick % Monster2.constants[8] < Monster2.constants[45]) {
                    Painter.drawSprite(g, Monster2.constants[119], this.x, drawY, Monster2.constants[1], Colors.defaultAnchor);
                }
                else if (Game.tick % Monster2.constants[8] < Monster2.constants[44]) {
                    Painter.drawSprite(g, Monster2.constants[120], this.x, drawY, Monster2.constants[1], Colors.defaultAnchor);
                }
            }
            this.paintFront(g, this.x, drawY);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        int labelY = drawY;
        // The bar and label only show for the monster that the local player's attackTarget points
        // to, and not while it is in the launch state 1.
        if (Character.getInstance().attackTarget != null && Character.getInstance().attackTarget.equals(this) && this.state != Monster2.constants[0]) {
            if (this.controlled) {
                final int n3 = this.maxHealth;
                int maxHealth;
                // The denominator is raised to health when health exceeds maxHealth, so percent
                // never passes 100. Example: health 30 of 120 gives 25.
                if (this.maxHealth < this.health) {
                    maxHealth = this.health;
                }
                else {
                    maxHealth = n3;
                }
                final int percent = (int)(this.health * 100L / maxHealth);
                int barWidth = this.spriteWidth;
                int barHeight = Monster2.constants[45];
                // Inside the controlled branch this test always passes, so controlled bars are
                // always 6 high and one and a half times the sprite width.
                if (this.rank == Monster2.constants[0] || this.rank == Monster2.constants[18] || this.rank == Monster2.constants[12] || this.controlled) {
                    barHeight = Monster2.constants[44];
                    barWidth += barWidth / Monster2.constants[18];
                }
                // Example: sprite width 40 gives 40 + 20 + 2 = 62, and 25 percent fills 62 * 25 /
                // 100 = 15. The fill never drops below 2, so a nearly empty bar still shows a
                // sliver.
                barWidth += 2;
                int fillWidth = barWidth * percent / Monster2.constants[9];
                if (fillWidth < Monster2.constants[18]) {
                    fillWidth = Monster2.constants[18];
                }
                // TypeIds 140 and 160 lift the bar and label by 20.
                if (this.typeId == Monster2.constants[73] || this.typeId == Monster2.constants[79]) {
                    labelY = drawY - Monster2.constants[52];
                }
                // TypeIds 142 and 143 show sprite 988 in place of a bar.
                if (this.typeId == Monster2.constants[57] || this.typeId == Monster2.constants[85]) {
                    Painter.drawSprite(g, Monster2.constants[122], this.x, labelY - this.spriteHeight, Monster2.constants[1], Monster2.constants[123]);
                }
                else {
                    // Three passes over one rectangle: background in colour 16777215, the fill
                    // width in the tier colour, then an outline in colour 0. The rectangle is
                    // centred on x, shifted 1 left, with its top 12 above labelY - spriteHeight.
                    g.setColor(Monster2.constants[121]);
                    g.fillScaledRect(this.x - barWidth / Monster2.constants[18] - Monster2.constants[0], labelY - this.spriteHeight - Monster2.constants[54], barWidth, barHeight);
                    g.setColor(this.getTierColor());
                    g.fillScaledRect(this.x - barWidth / Monster2.constants[18] - Monster2.constants[0], labelY - this.spriteHeight - Monster2.constants[54], fillWidth, barHeight);
                    g.setColor(Monster2.constants[1]);
                    g.drawScaledRect(this.x - barWidth / Monster2.constants[18] - Monster2.constants[0], labelY - this.spriteHeight - Monster2.constants[54], barWidth, barHeight);
                }
            }
            else {
                final int n8 = this.maxHealth;
                int maxHealth2;
                if (this.maxHealth < this.health) {
                    maxHealth2 = this.health;
                }
                else {
                    maxHealth2 = n8;
                }
                final int percent = (int)(this.health * 100L / maxHealth2);
                int barWidth = this.spriteWidth;
                // Uncontrolled typeIds above 167 start from half the sprite width.
                if (this.typeId > Monster2.constants[56]) {
                    barWidth = this.spriteWidth / Monster2.constants[18];
                }
                int barHeight = Monster2.constants[45];
                if (this.rank == Monster2.constants[0] || this.rank == Monster2.constants[18] || this.rank == Monster2.constants[12] || this.controlled) {
                    barHeight = Monster2.constants[44];
                    barWidth += barWidth / Monster2.constants[18];
                }
                barWidth += 2;
                int fillWidth = barWidth * percent / Monster2.constants[9];
                if (fillWidth < Monster2.constants[18]) {
                    fillWidth = Monster2.constants[18];
                }
                if (this.typeId == Monster2.constants[73] || this.typeId == Monster2.constants[79]) {
                    labelY = drawY - Monster2.constants[52];
                }
                if (this.typeId == Monster2.constants[57] || this.typeId == Monster2.constants[85]) {
                    Painter.drawSprite(g, Monster2.constants[122], this.x, labelY - this.spriteHeight, Monster2.constants[1], Monster2.constants[123]);
                }
                else {
                    g.setColor(Monster2.constants[121]);
                    g.fillScaledRect(this.x - barWidth / Monster2.constants[18] - Monster2.constants[0], labelY - this.spriteHeight - Monster2.constants[54], barWidth, barHeight);
                    g.setColor(this.getTierColor());
                    g.fillScaledRect(this.x - barWidth / Monster2.constants[18] - Monster2.constants[0], labelY - this.spriteHeight - Monster2.constants[54], fillWidth, barHeight);
                    g.setColor(Monster2.constants[1]);
                    g.drawScaledRect(this.x - barWidth / Monster2.constants[18] - Monster2.constants[0], labelY - this.spriteHeight - Monster2.constants[54], barWidth, barHeight);
                }
            }
            // Ranks 1 and 2 use normalFont and rank 3 uses accentFont for the
            // GameStrings.opponentTypes entry. Higher ranks draw no text but still get the tag.
            // The label offsets here are larger than without a bar so the text clears it.
            if (this.rank > 0) {
                if (this.rank == Monster2.constants[0]) {
                    TextRenderer.normalFont.drawText(g, GameStrings.opponentTypes[this.rank], this.x, labelY - this.spriteHeight - Monster2.constants[124], Monster2.constants[18], TextRenderer.outlineColor);
                }
                else if (this.rank == Monster2.constants[18]) {
                    TextRenderer.normalFont.drawText(g, GameStrings.opponentTypes[this.rank], this.x, labelY - this.spriteHeight - Monster2.constants[124], Monster2.constants[18], TextRenderer.outlineColor);
                }
                else if (this.rank == Monster2.constants[12]) {
                    TextRenderer.accentFont.drawText(g, GameStrings.opponentTypes[this.rank], this.x, labelY - this.spriteHeight - Monster2.constants[124], Monster2.constants[18], TextRenderer.outlineColor);
                }
                if (this.hasTag) {
                    Painter.drawSprite(g, Monster2.constants[125], this.x, labelY - this.spriteHeight - Monster2.constants[126], Monster2.constants[1], Monster2.constants[123]);
                }
            }
            else if (this.hasTag) {
                Painter.drawSprite(g, Monster2.constants[125], this.x, labelY - this.spriteHeight - Monster2.constants[53], Monster2.constants[1], Monster2.constants[123]);
            }
        }
        else if (this.rank > 0) {
            if (this.rank == Monster2.constants[0]) {
                TextRenderer.normalFont.drawText(g, GameStrings.opponentTypes[this.rank], this.x, drawY - this.spriteHeight - Monster2.constants[52], Monster2.constants[18], TextRenderer.outlineColor);
            }
            else if (this.rank == Monster2.constants[18]) {
                TextRenderer.normalFont.drawText(g, GameStrings.opponentTypes[this.rank], this.x, drawY - this.spriteHeight - Monster2.constants[52], Monster2.constants[18], TextRenderer.outlineColor);
            }
            else if (this.rank == Monster2.constants[12]) {
                TextRenderer.accentFont.drawText(g, GameStrings.opponentTypes[this.rank], this.x, drawY - this.spriteHeight - Monster2.constants[52], Monster2.constants[18], TextRenderer.outlineColor);
            }
            if (this.hasTag) {
                Painter.drawSprite(g, Monster2.constants[125], this.x, drawY - this.spriteHeight - Monster2.constants[127], Monster2.constants[1], Monster2.constants[123]);
            }
        }
        else if (this.hasTag) {
            Painter.drawSprite(g, Monster2.constants[125], this.x, drawY - this.spriteHeight - Monster2.constants[17], Monster2.constants[1], Monster2.constants[123]);
        }
        // Captive: sprites 1082 and 1084 alternate on even and odd ticks, half the sprite height
        // above drawY.
        if (this.captive) {
            if (Game.tick % Monster2.constants[18] == 0) {
                Painter.drawSprite(g, Monster2.constants[128], this.x, drawY - this.spriteHeight / Monster2.constants[18], Monster2.constants[1], Monster2.constants[12]);
            }
            else {
                Painter.drawSprite(g, Monster2.constants[129], this.x, drawY - this.spriteHeight / Monster2.constants[18], Monster2.constants[1], Monster2.constants[12]);
            }
        }
        if (this.frozen) {
            Painter.drawSprite(g, Monster2.constants[130], this.x, drawY, Monster2.constants[1], Monster2.constants[123]);
        }
        // Marked: Game.tick % 6 picks sprite 998 for 0-1, 999 for 2-3 and 1000 for 4-5, 5 above
        // drawY - spriteHeight.
        if (this.hasMark) {
            final int markPhase = Game.tick % Monster2.constants[44];
            if (markPhase == 0 || markPhase == Monster2.constants[0]) {
                Painter.drawSprite(g, Monster2.constants[133], this.x, drawY - this.spriteHeight - Monster2.constants[17], Monster2.constants[1], Monster2.constants[12]);
            }
            else if (markPhase == Monster2.constants[18] || markPhase == Monster2.constants[12]) {
                Painter.drawSprite(g, Monster2.constants[132], this.x, drawY - this.spriteHeight - Monster2.constants[17], Monster2.constants[1], Monster2.constants[12]);
            }
            else if (markPhase == Monster2.constants[45] || markPhase == Monster2.constants[17]) {
                Painter.drawSprite(g, Monster2.constants[131], this.x, drawY - this.spriteHeight - Monster2.constants[17], Monster2.constants[1], Monster2.constants[12]);
            }
        }
        // Bubble: a 16-tick cycle draws one sprite per tick, stepping through 1013 to 1016 at each
        // of four spots. Ticks 0-3 draw at x - w/2 and drawY - h + h/4, 4-7 at x + w/2 and drawY -
        // h, 8-11 at x - w/2 and drawY, and 12-15 at x + w/2 and drawY - h/4.
        if (this.hasBubble) {
            final int n14 = Game.tick % Monster2.constants[49];
            if (n14 == 0) {
                Painter.drawSprite(g, Monster2.constants[134], this.x - this.spriteWidth / Monster2.constants[18], drawY - this.spriteHeight + this.spriteHeight / Monster2.constants[45], Monster2.constants[1], Monster2.constants[12]);
            }
            else if (n14 == Monster2.constants[0]) {
                Painter.drawSprite(g, Monster2.constants[135], this.x - this.spriteWidth / Monster2.constants[18], drawY - this.spriteHeight + this.spriteHeight / Monster2.constants[45], Monster2.constants[1], Monster2.constants[12]);
            }
            else if (n14 == Monster2.constants[18]) {
                Painter.drawSprite(g, Monster2.constants[136], this.x - this.spriteWidth / Monster2.constants[18], drawY - this.spriteHeight + this.spriteHeight / Monster2.constants[45], Monster2.constants[1], Monster2.constants[12]);
            }
            else if (n14 == Monster2.constants[12]) {
                Painter.drawSprite(g, Monster2.constants[137], this.x - this.spriteWidth / Monster2.constants[18], drawY - this.spriteHeight + this.spriteHeight / Monster2.constants[45], Monster2.constants[1], Monster2.constants[12]);
            }
            else if (n14 == Monster2.constants[45]) {
                Painter.drawSprite(g, Monster2.constants[134], this.x + this.spriteWidth / Monster2.constants[18], drawY - this.spriteHeight, Monster2.constants[1], Monster2.constants[12]);
            }
            else if (n14 == Monster2.constants[17]) {
                Painter.drawSprite(g, Monster2.constants[135], this.x + this.spriteWidth / Monster2.constants[18], drawY - this.spriteHeight, Monster2.constants[1], Monster2.constants[12]);
            }
            else if (n14 == Monster2.constants[44]) {
                Painter.drawSprite(g, Monster2.constants[136], this.x + this.spriteWidth / Monster2.constants[18], drawY - this.spriteHeight, Monster2.constants[1], Monster2.constants[12]);
            }
            else if (n14 == Monster2.constants[46]) {
                Painter.drawSprite(g, Monster2.constants[137], this.x + this.spriteWidth / Monster2.constants[18], drawY - this.spriteHeight, Monster2.constants[1], Monster2.constants[12]);
            }
            else if (n14 == Monster2.constants[8]) {
                Painter.drawSprite(g, Monster2.constants[134], this.x - this.spriteWidth / Monster2.constants[18], drawY, Monster2.constants[1], Monster2.constants[12]);
            }
            else if (n14 == Monster2.constants[16]) {
                Painter.drawSprite(g, Monster2.constants[135], this.x - this.spriteWidth / Monster2.constants[18], drawY, Monster2.constants[1], Monster2.constants[12]);
            }
            else if (n14 == Monster2.constants[43]) {
                Painter.drawSprite(g, Monster2.constants[136], this.x - this.spriteWidth / Monster2.constants[18], drawY, Monster2.constants[1], Monster2.constants[12]);
            }
            else if (n14 == Monster2.constants[138]) {
                Painter.drawSprite(g, Monster2.constants[137], this.x - this.spriteWidth / Monster2.constants[18], drawY, Monster2.constants[1], Monster2.constants[12]);
            }
            else if (n14 == Monster2.constants[54]) {
                Painter.drawSprite(g, Monster2.constants[134], this.x + this.spriteWidth / Monster2.constants[18], drawY - this.spriteHeight / Monster2.constants[45], Monster2.constants[1], Monster2.constants[12]);
            }
            else if (n14 == Monster2.constants[111]) {
                Painter.drawSprite(g, Monster2.constants[135], this.x + this.spriteWidth / Monster2.constants[18], drawY - this.spriteHeight / Monster2.constants[45], Monster2.constants[1], Monster2.constants[12]);
            }
            else if (n14 == Monster2.constants[139]) {
                Painter.drawSprite(g, Monster2.constants[136], this.x + this.spriteWidth / Monster2.constants[18], drawY - this.spriteHeight / Monster2.constants[45], Monster2.constants[1], Monster2.constants[12]);
            }
            else if (n14 == Monster2.constants[53]) {
                Painter.drawSprite(g, Monster2.constants[137], this.x + this.spriteWidth / Monster2.constants[18], drawY - this.spriteHeight / Monster2.constants[45], Monster2.constants[1], Monster2.constants[12]);
            }
        }
    }
    
    /**
     * Starts a state 3 attack on a waypoint. targetMode 1 makes state 3 read route.x and route.y,
     * animTimer 0 starts the advance, and velocity 0 restarts the tick count that forces a strike.
     * Within 24 by 15 at strike time, route.reached is set; otherwise a shot is fired at the
     * route.
     */
    public final void setRoute(final Waypoint2 route) {
        this.route = route;
        this.animTimer = Monster2.constants[1];
        this.velocity = Monster2.constants[1];
        this.state = Monster2.constants[12];
        this.targetMode = Monster2.constants[0];
    }
    
    /**
     * Starts state 7 with a 4-tick countdown. It is ignored once health is 0 or less, so a dead
     * monster is not pushed.
     */
    public final void knockBack() {
        if (this.health > 0) {
            this.waitTimer = Monster2.constants[45];
            this.state = Monster2.constants[46];
        }
    }
    
    /**
     * Per-tick driver. It runs only when the type data and icons exist and, for uncontrolled
     * monsters, the current frame has an image; state 0 returns at once. It then settles an owed
     * hit, forces state 1 at zero health, runs the state's case, chases follow targets, removes a
     * dead persistent monster and reports the state.
     */
    public final void update() {
        if (Monster2.types[this.typeId] != null && Monster2.types[this.typeId].icons != null && (this.controlled || (this.frame < Monster2.types[this.typeId].icons.length && Monster2.types[this.typeId].icons[this.frame] != null))) {
            if (this.state == 0) {
                return;
            }
            // Types 168, 175 and 179 drop back to state 8 on every tick they have no target, which
            // also hides 175 and 179 in isOnScreen.
            if (this.target == null) {
                if (this.typeId == Monster2.constants[3] || this.typeId == Monster2.constants[4] || this.typeId == Monster2.constants[5]) {
                    this.state = Monster2.constants[8];
                }
            }
            if (this.attachments != null || Monster2.types[this.typeId].category == 0) {
                // Leaving state 3 with the hit still owed delivers it here and clears target. A
                // hit set up by setTarget is therefore not lost when the attack ends before a
                // strike.
                if (this.state != Monster2.constants[12] && this.actionDone) {
                    if (this.target != null) {
                        this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                        this.target = null;
                    }
                    this.actionDone = (Monster2.constants[1] != 0);
                }
                // Zero or negative health sends the monster into the launch state 1 on every tick,
                // except for monsters whose phase is -1.
                if (this.health <= 0 && this.phase != Monster2.constants[2]) {
                    this.state = Monster2.constants[0];
                }
                switch (this.state) {
                    default: {
                        break;
                    }
                    case 1: {
                        // The launch clears all five status flags, so a launched monster loses its
                        // overlays.
                        this.hasTag = (Monster2.constants[1] != 0);
                        this.captive = (Monster2.constants[1] != 0);
                        this.hasBubble = (Monster2.constants[1] != 0);
                        this.frozen = (Monster2.constants[1] != 0);
                        this.hasMark = (Monster2.constants[1] != 0);
                        // Types 98 and 99 do not fly. They wait 1200 ms from revive's stamp, then
                        // park in state 0 while paint fades them.
                        if (this.typeId == Monster2.constants[13] || this.typeId == Monster2.constants[14]) {
                            if (System.currentTimeMillis() - this.nextFrameTime > 1200L) {
                                this.state = Monster2.constants[1];
                            }
                            break;
                        }
                        else {
                            // animTimer grows by one per tick and is added to y. From -5, y moves
                            // -5, -4, -3, -2 and -1 (15 in all) before the motion turns and speeds
                            // up each tick.
                            this.animTimer += Monster2.constants[0];
                            this.y += this.animTimer;
                            if (Monster2.player != null) {
                                if (Monster2.player.context != null) {
                                    // Against a local player with power above 72, every ninth tick
                                    // pushes the speed 5 further from zero once it is beyond ±1.
                                    // Otherwise every second tick eases it one step toward ±1.
                                    // Example: velocity 8 with low power goes 7, 6, 5 on alternate
                                    // ticks and stops at 1.
                                    if (Monster2.player.context.stats.power > Monster2.constants[15]) {
                                        if (Game.tick % Monster2.constants[16] == 0) {
                                            if (this.velocity > Monster2.constants[0]) {
                                                this.velocity += Monster2.constants[17];
                                            }
                                            else if (this.velocity < Monster2.constants[2]) {
                                                this.velocity -= Monster2.constants[17];
                                            }
                                        }
                                    }
                                    else if (Game.tick % Monster2.constants[18] == 0) {
                                        if (this.velocity > Monster2.constants[0]) {
                                            --this.velocity;
                                        }
                                        else if (this.velocity < Monster2.constants[2]) {
                                            ++this.velocity;
                                        }
                                    }
                                }
                            }
                            else if (Character.getInstance() != null && Character.getInstance().context != null) {
                                if (Character.getInstance().context.stats.power > Monster2.constants[15]) {
                                    if (Game.tick % Monster2.constants[16] == 0) {
                                        if (this.velocity > Monster2.constants[0]) {
                                            this.velocity += Monster2.constants[17];
                                        }
                                        else if (this.velocity < Monster2.constants[2]) {
                                            this.velocity -= Monster2.constants[17];
                                        }
                                    }
                                }
                                else if (Game.tick % Monster2.constants[18] == 0) {
                                    if (this.velocity > Monster2.constants[0]) {
                                        --this.velocity;
                                    }
                                    else if (this.velocity < Monster2.constants[2]) {
                                        ++this.velocity;
                                    }
                                }
                            }
                            this.x += this.velocity;
                            // Flight frame per typeId. Types not listed use 10 when controlled and
                            // 2 otherwise.
                            if (this.typeId == Monster2.constants[19] || this.typeId == Monster2.constants[20]) {
                                this.frame = Monster2.constants[44];
                            }
                            else if (this.typeId == Monster2.constants[3] || this.typeId == Monster2.constants[21] || this.typeId == Monster2.constants[6] || this.typeId == Monster2.constants[4] || this.typeId == Monster2.constants[22] || this.typeId == Monster2.constants[23]) {
                                this.frame = Monster2.constants[46];
                            }
                            else if (this.typeId == Monster2.constants[24] || this.typeId == Monster2.constants[25] || this.typeId == Monster2.constants[26] || this.typeId == Monster2.constants[27] || this.typeId == Monster2.constants[28] || this.typeId == Monster2.constants[29] || this.typeId == Monster2.constants[30]) {
                                this.frame = Monster2.constants[45];
                            }
                            else if (this.typeId == Monster2.constants[31] || this.typeId == Monster2.constants[32]) {
                                this.frame = Monster2.constants[44];
                            }
                            else if (this.typeId == Monster2.constants[5]) {
                                this.frame = Monster2.constants[8];
                            }
                            else if (this.typeId == Monster2.constants[33] || this.typeId == Monster2.constants[34] || this.typeId == Monster2.constants[35] || this.typeId == Monster2.constants[36] || this.typeId == Monster2.constants[37] || this.typeId == Monster2.constants[38] || this.typeId == Monster2.constants[39]) {
                                this.frame = Monster2.constants[12];
                            }
                            else if (this.typeId == Monster2.constants[40]) {
                                this.frame = Monster2.constants[16];
                            }
                            else if (this.typeId == Monster2.constants[41]) {
                                this.frame = Monster2.constants[17];
                            }
                            else if (this.typeId == Monster2.constants[42]) {
                                this.frame = Monster2.constants[43];
                            }
                            else {
                                this.frame = (this.controlled ? Monster2.constants[43] : Monster2.constants[18]);
                            }
                            // Flight continues only inside the world: y at most maxRow * 24 and x
                            // between minColumn * 24 and maxColumn * 24.
                            if (this.y <= World.maxRow * Monster2.constants[47] && this.x >= World.minColumn * Monster2.constants[47] && this.x <= World.maxColumn * Monster2.constants[47]) {
                                // Bounce: reaching a tile with flag bit 2 while cooldown is 0
                                // turns the motion. A fall faster than 4 becomes a fixed -4, and a
                                // slower one is mirrored, so falling at 3 becomes -3. Cooldown 16
                                // blocks another bounce for 16 ticks.
                                if (this.cooldown == 0 && (Config.getTileFlags(this.x, this.y) & Monster2.constants[18]) == Monster2.constants[18]) {
                                    this.animTimer = ((this.animTimer > Monster2.constants[45]) ? Monster2.constants[48] : (-this.animTimer));
                                    this.cooldown = Monster2.constants[49];
                                }
                                if (this.cooldown > 0) {
                                    --this.cooldown;
                                }
                                break;
                            }
                            else {
                                // fell out of the map: reset and respawn
                                final int n = Monster2.constants[1];
                                // Out of bounds: position, speeds and waitTimer are zeroed, health
                                // is refilled from the type's count, and state 0 parks the
                                // monster. Returning here skips trackTargets, removal and
                                // reportState for this tick.
                                this.velocity = n;
                                this.animTimer = n;
                                this.y = n;
                                this.x = n;
                                this.health = this.getTypeData().count;
                                this.state = Monster2.constants[1];
                                // Types below 168 have no idleFrames row and use frame 0.
                                if (this.typeId < Monster2.constants[3]) {
                                    this.frame = Monster2.constants[1];
                                }
                                else {
                                    final int frameIndex = Game.tick % Monster2.idleFrames[this.typeId - Monster2.constants[3]].length;
                                    this.frame = Monster2.idleFrames[this.typeId - Monster2.constants[3]][frameIndex];
                                }
                                this.waitTimer = Monster2.constants[1];
                                return;
                            }
                        }
                    }
                    case 2: {
                        // Pause. Levels 0 to 3 hold a per-type frame until both a tick count and
                        // the wait time pass; flying levels animate and leave after a few ticks.
                        this.waitTimer = Monster2.constants[1];
                        switch (Monster2.types[this.typeId].level) {
                            case 0:
                            case 1:
                            case 2:
                            case 3: {
                                if (this.typeId == Monster2.constants[19] || this.typeId == Monster2.constants[20]) {
                                    this.frame = Monster2.constants[0];
                                }
                                else if (this.typeId == Monster2.constants[31] || this.typeId == Monster2.constants[5] || this.typeId == Monster2.constants[21] || this.typeId == Monster2.constants[6] || this.typeId == Monster2.constants[4] || this.typeId == Monster2.constants[22] || this.typeId == Monster2.constants[25] || this.typeId == Monster2.constants[26] || this.typeId == Monster2.constants[32] || this.typeId == Monster2.constants[27]) {
                                    this.frame = Monster2.constants[0];
                                }
                                else if (this.typeId == Monster2.constants[3] || this.typeId == Monster2.constants[4]) {
                                    this.frame = Monster2.constants[44];
                                }
                                else if (this.typeId == Monster2.constants[42]) {
                                    this.frame = Monster2.constants[45];
                                }
                                else {
                                    this.frame = Monster2.constants[1];
                                }
                                // Levels 0 to 3 resume wandering (state 5) once animTimer passes
                                // 10 + phase % 10 and waitTimeMs has passed since lastHitTime.
                                // Example: phase 23 needs 14 ticks from 0 and, after a random
                                // pause, at least waitTimeMs of real time.
                                int elapsed = this.animTimer + Monster2.constants[0];
                                this.animTimer = elapsed;
                                if (elapsed > Monster2.constants[43] + this.phase % Monster2.constants[43] && System.currentTimeMillis() - (this.lastHitTime + Monster2.waitTimeMs) >= 0L) {
                                    this.state = Monster2.constants[17];
                                }
                                // Controlled monsters show frame 1 only when Game.tick % 101 is 0
                                // or 1, and frame 0 the rest of the time.
                                if (this.controlled) {
                                    this.frame = ((Game.tick % Monster2.constants[50] > Monster2.constants[0]) ? Monster2.constants[1] : Monster2.constants[0]);
                                }
                                break;
                            }
                            case 4:
                            case 5: {
                                if (!this.controlled) {
                                    if (this.typeId < Monster2.constants[3]) {
                                        this.frame = ((Game.tick % Monster2.constants[45] > Monster2.constants[0]) ? Monster2.constants[1] : Monster2.constants[0]);
                                    }
                                    else {
                                        this.frame = this.pickFrame(Game.tick);
                                    }
                                }
                                else {
                                    this.frame = Monster2.types[this.typeId].data[this.pathIndex];
                                }
                                // Flyers leave once animTimer passes phase % 3, which is a few
                                // ticks at most. From 0 with phase 7, they leave on the second
                                // tick.
                                this.animTimer += Monster2.constants[0];
                                if (this.animTimer > this.phase % Monster2.constants[12]) {
                                    this.state = Monster2.constants[17];
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                    case 3: {
                        // Attack. With no followTarget or destination, the sign of projectileId
                        // picks the branch: negative runs the melee and shot attack on target or
                        // route, and non-negative runs the tiles-driven projectile attack on
                        // target. Otherwise continueAttack runs. In every branch animTimer 0 means
                        // advancing and 1 means gliding home.
                        if (this.followTarget == null && this.destination == null) {
                            if (this.projectileId < 0) {
                                if (this.typeId == Monster2.constants[19] || this.typeId == Monster2.constants[20]) {
                                    this.frame = Monster2.constants[44];
                                }
                                else if (this.typeId == Monster2.constants[21] || this.typeId == Monster2.constants[6] || this.typeId == Monster2.constants[4]) {
                                    this.frame = Monster2.constants[44];
                                }
                                else if (this.typeId == Monster2.constants[5]) {
                                    this.frame = Monster2.constants[46];
                                }
                                else if (this.typeId == Monster2.constants[22] || this.typeId == Monster2.constants[25] || this.typeId == Monster2.constants[26] || this.typeId == Monster2.constants[32] || this.typeId == Monster2.constants[31] || this.typeId == Monster2.constants[28] || this.typeId == Monster2.constants[29] || this.typeId == Monster2.constants[30] || this.typeId == Monster2.constants[7]) {
                                    this.frame = Monster2.constants[12];
                                }
                                else if (this.typeId == Monster2.constants[41]) {
                                    this.frame = Monster2.constants[45];
                                }
                                else if (this.typeId == Monster2.constants[40] || this.typeId == Monster2.constants[3] || this.typeId == Monster2.constants[5] || this.typeId == Monster2.constants[21] || this.typeId == Monster2.constants[4] || this.typeId == Monster2.constants[42]) {
                                    this.frame = this.randomFrameIndex(Game.tick);
                                }
                                else {
                                    // Default advance frame: 1 while Game.tick % 4 is 0 or 1,
                                    // otherwise 3 for level 5 types and 0 for the rest.
                                    this.frame = ((Game.tick % Monster2.constants[45] > Monster2.constants[0]) ? ((Monster2.types[this.typeId].level == Monster2.constants[17]) ? Monster2.constants[12] : Monster2.constants[1]) : Monster2.constants[0]);
                                }
                                // Advance tick. The aim point is target when targetMode is 0 and
                                // route when it is 1; any other mode aims at (0, 0).
                                if (this.animTimer == 0) {
                                    int x = Monster2.constants[1];
                                    int y = Monster2.constants[1];
                                    if (this.targetMode == 0) {
                                        x = this.target.x;
                                        y = this.target.y;
                                    }
                                    else if (this.targetMode == Monster2.constants[0]) {
                                        x = this.route.x;
                                        y = this.route.y;
                                    }
                                    // Within 24 on x, or for any level 0 type, the close-in frame
                                    // replaces the advance frame.
                                    if (MathUtil.abs(x - this.x) < Monster2.constants[47] || MathUtil.abs(x - this.x) < Monster2.constants[17] || Monster2.types[this.typeId].level == 0) {
                                        if (this.typeId == Monster2.constants[3] || this.typeId == Monster2.constants[21] || this.typeId == Monster2.constants[6] || this.typeId == Monster2.constants[4]) {
                                            this.frame = Monster2.constants[44];
                                        }
                                        else if (this.typeId == Monster2.constants[5]) {
                                            this.frame = Monster2.constants[46];
                                        }
                                        else if (this.typeId == Monster2.constants[22] || this.typeId == Monster2.constants[25] || this.typeId == Monster2.constants[26] || this.typeId == Monster2.constants[32] || this.typeId == Monster2.constants[31] || this.typeId == Monster2.constants[7]) {
                                            this.frame = Monster2.constants[12];
                                        }
                                        else {
                                            if (this.typeId == Monster2.constants[40] || this.typeId == Monster2.constants[3] || this.typeId == Monster2.constants[4] || this.typeId == Monster2.constants[42]) {
                                                this.frame = this.randomFrameIndex(Game.tick);
                                            }
                                            else if (Monster2.types[this.typeId].icons.length == Monster2.constants[12]) {
                                                this.frame = Monster2.constants[1];
                                            }
                                            else {
                                                this.frame = Monster2.constants[12];
                                            }
                                        }
                                    }
                                    // Controlled monsters within 48 on x, or of level 0, use frame
                                    // 0 when the type has exactly 3 icons and frame 3 otherwise.
                                    if (this.controlled && (MathUtil.abs(x - this.x) < Monster2.constants[51] || MathUtil.abs(x - this.x) < Monster2.constants[43] || Monster2.types[this.typeId].level == 0)) {
                                        this.frame = ((Monster2.types[this.typeId].icons.length == Monster2.constants[12]) ? Monster2.constants[1] : Monster2.constants[12]);
                                    }
                                    // Controlled monsters then animate from tiles: row 1 while far
                                    // (at least 48 on x and 10 on y) and row 0 otherwise, wrapping
                                    // pathIndex at the row's end.
                                    if (this.controlled) {
                                        ++this.pathIndex;
                                        if (MathUtil.abs(x - this.x) >= Monster2.constants[51] && MathUtil.abs(y - this.y) >= Monster2.constants[43]) {
                                            if (this.pathIndex >= Monster2.types[this.typeId].tiles[Monster2.constants[0]].length) {
                                                this.pathIndex = Monster2.constants[1];
                                            }
                                            this.frame = Monster2.types[this.typeId].tiles[Monster2.constants[0]][this.pathIndex];
                                        }
                                        else {
                                            if (this.pathIndex >= Monster2.types[this.typeId].tiles[Monster2.constants[1]].length) {
                                                this.pathIndex = Monster2.constants[1];
                                            }
                                            this.frame = Monster2.types[this.typeId].tiles[Monster2.constants[1]][this.pathIndex];
                                        }
                                    }
                                    // Reaching frame 3, 6 or 7 sets animTimer to 1, which also
                                    // passes the strike test below and sends the monster home
                                    // afterwards.
                                    if (this.frame == Monster2.constants[12] || this.frame == Monster2.constants[44] || this.frame == Monster2.constants[46]) {
                                        this.animTimer = Monster2.constants[0];
                                    }
                                    if (Monster2.types[this.typeId].level != 0) {
                                        if (!this.captive && this.frozen) {
                                            if (this.hasMark) {
                                                this.x += (x - this.x) / Monster2.constants[12];
                                            }
                                        }
                                    }
                                    // Drifting past homeX ± category ends the advance the same
                                    // way.
                                    if (this.x > this.homeX + Monster2.types[this.typeId].category) {
                                        this.animTimer = Monster2.constants[0];
                                    }
                                    if (this.x < this.homeX - Monster2.types[this.typeId].category) {
                                        this.animTimer = Monster2.constants[0];
                                    }
                                    // Levels 4 and 5 close a twentieth of the vertical gap per
                                    // tick while not captive.
                                    if (Monster2.types[this.typeId].level == Monster2.constants[45] || Monster2.types[this.typeId].level == Monster2.constants[17]) {
                                        if (!this.captive) {
                                            this.y += (y - this.y) / Monster2.constants[52];
                                        }
                                    }
                                    // velocity counts advance ticks, so the strike test fires once
                                    // it passes 12 even if the aim point was never reached.
                                    ++this.velocity;
                                    // Strike when any of these holds: controlled and within 48 by
                                    // 15; any monster within 12 by 12; more than 12 advance ticks;
                                    // animTimer already 1; or, for itemIds 166 and 167, pathIndex
                                    // at the second-to-last entry of tiles row 0. Each && group
                                    // stands alone between the || operators.
                                    if (this.controlled && MathUtil.abs(x - this.x) < Monster2.constants[51] && MathUtil.abs(y - this.y) < Monster2.constants[53] || (MathUtil.abs(x - this.x) < Monster2.constants[54] && MathUtil.abs(y - this.y) < Monster2.constants[54]) || this.velocity > Monster2.constants[54] || this.animTimer == Monster2.constants[0] || (Monster2.types != null && Monster2.types[this.typeId].tiles != null && this.pathIndex == Monster2.types[this.typeId].tiles[Monster2.constants[1]].length - Monster2.constants[18] && (this.getTypeData().itemId == Monster2.constants[55] || this.getTypeData().itemId == Monster2.constants[56]))) {
                                        this.animTimer = Monster2.constants[0];
                                        // Against a Character, controlled and within 48 by 15 is a
                                        // melee hit plus the item's effects. Farther than 24 on x
                                        // or 15 on y is a ranged attack, and anything closer is a
                                        // plain hit.
                                        if (this.targetMode == 0) {
                                            if (this.controlled && MathUtil.abs(x - this.x) < Monster2.constants[51] && MathUtil.abs(y - this.y) < Monster2.constants[53]) {
                                                this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                this.actionDone = (Monster2.constants[1] != 0);
                                                // The rest of this chain only picks effects by
                                                // itemId. Most spawn an effect at this monster
                                                // pointed with 1, or with -1 when the target is at
                                                // or left of x, and some add effects on the target.
                                                if (this.getTypeData().itemId == Monster2.constants[20]) {
                                                    if (this.target.x > this.x) {
                                                        EffectSpawner.spawn(Monster2.constants[57], this.x, this.y, Monster2.constants[0]);
                                                    }
                                                    else {
                                                        EffectSpawner.spawn(Monster2.constants[57], this.x, this.y, Monster2.constants[0], (byte)Monster2.constants[2]);
                                                    }
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[19]) {
                                                    if (this.target.x > this.x) {
                                                        EffectSpawner.spawn(Monster2.constants[58], this.x, this.y, Monster2.constants[0]);
                                                    }
                                                    else {
                                                        EffectSpawner.spawn(Monster2.constants[58], this.x, this.y, Monster2.constants[0], (byte)Monster2.constants[2]);
                                                    }
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[59]) {
                                                    EffectSpawner.spawn(Monster2.constants[60], this.target, Monster2.constants[12]);
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[61]) {
                                                    // World.shakeActive is set only when the local
                                                    // player is the target, while shakeTime restarts at
                                                    // 0 either way.
                                                    if (this.target == Character.getInstance()) {
                                                        World.shakeActive = Monster2.constants[0];
                                                    }
                                                    World.shakeTime = Monster2.constants[1];
                                                    // Three ground effects 40 apart at homeY +
                                                    // Config.groundOffset, under the target and on
                                                    // either side of it.
                                                    EffectSpawner.spawn(Monster2.constants[62], this.target.x, this.homeY + Config.groundOffset, Monster2.constants[18]);
                                                    EffectSpawner.spawn(Monster2.constants[62], this.target.x - Monster2.constants[63], this.homeY + Config.groundOffset, Monster2.constants[18]);
                                                    EffectSpawner.spawn(Monster2.constants[62], this.target.x + Monster2.constants[63], this.homeY + Config.groundOffset, Monster2.constants[18]);
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[64]) {
                                                    if (this.target == Character.getInstance()) {
                                                        World.shakeActive = Monster2.constants[0];
                                                        World.shakeTime = Monster2.constants[1];
                                                    }
                                                    if (this.target.x > this.x) {
                                                        EffectSpawner.spawn(Monster2.constants[65], this.x, this.y - this.spriteHeight / Monster2.constants[18] + Monster2.constants[17], Monster2.constants[0]);
                                                    }
                                                    else {
                                                        EffectSpawner.spawn(Monster2.constants[66], this.x, this.y - this.spriteHeight / Monster2.constants[18] + Monster2.constants[17], Monster2.constants[0]);
                                                    }
                                                    EffectSpawner.spawn(Monster2.constants[67], this.target.x, this.target.y - this.target.height / Monster2.constants[18], Monster2.constants[18]);
                                                    EffectSpawner.spawn(Monster2.constants[67], this.target.x - Monster2.constants[63], this.target.y - this.target.height / Monster2.constants[18], Monster2.constants[18]);
                                                    EffectSpawner.spawn(Monster2.constants[67], this.target.x + Monster2.constants[63], this.target.y - this.target.height / Monster2.constants[18], Monster2.constants[18]);
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[68]) {
                                                    if (this.target.x > this.x) {
                                                        EffectSpawner.spawn(Monster2.constants[69], this.x + this.spriteWidth / Monster2.constants[18], this.y - this.spriteHeight / Monster2.constants[18] - Monster2.constants[17], Monster2.constants[0]);
                                                    }
                                                    else {
                                                        EffectSpawner.spawn(Monster2.constants[69], this.x - this.spriteWidth / Monster2.constants[18], this.y - this.spriteHeight / Monster2.constants[18] - Monster2.constants[17], Monster2.constants[0], (byte)Monster2.constants[2]);
                                                    }
                                                    EffectSpawner.spawn(Monster2.constants[70], this.target, Monster2.constants[18]);
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[71]) {
                                                    if (this.target == Character.getInstance()) {
                                                        World.shakeActive = Monster2.constants[0];
                                                        World.shakeTime = Monster2.constants[1];
                                                    }
                                                    EffectSpawner.spawn(Monster2.constants[72], this.target, Monster2.constants[18]);
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[73] || this.getTypeData().itemId == Monster2.constants[74]) {
                                                    if (this.target == Character.getInstance()) {
                                                        World.shakeActive = Monster2.constants[0];
                                                        World.shakeTime = Monster2.constants[1];
                                                    }
                                                    EffectSpawner.spawn(Monster2.constants[93], this.target, Monster2.constants[18]);
                                                    EffectSpawner.spawn(Monster2.constants[94], this.target.x - Monster2.constants[63], this.target.y - Monster2.constants[63], Monster2.constants[0]);
                                                    EffectSpawner.spawn(Monster2.constants[94], this.target.x + Monster2.constants[63], this.target.y - Monster2.constants[63], Monster2.constants[0]);
                                                    EffectSpawner.spawn(Monster2.constants[94], this.target.x - Monster2.constants[52], this.target.y, Monster2.constants[18]);
                                                    EffectSpawner.spawn(Monster2.constants[94], this.target.x + Monster2.constants[52], this.target.y, Monster2.constants[18]);
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[75] || this.getTypeData().itemId == Monster2.constants[76]) {
                                                    if (this.target.x > this.x) {
                                                        EffectSpawner.spawn(Monster2.constants[58], this.x + this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0]);
                                                    }
                                                    else {
                                                        EffectSpawner.spawn(Monster2.constants[58], this.x - this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0], (byte)Monster2.constants[2]);
                                                    }
                                                    EffectSpawner.spawn(Monster2.constants[95], this.x, this.y, Monster2.constants[0], (byte)this.facing);
                                                    EffectSpawner.spawn(Monster2.constants[72], this.target, Monster2.constants[0]);
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[77] || this.getTypeData().itemId == Monster2.constants[78]) {
                                                    if (this.target == Character.getInstance()) {
                                                        World.shakeActive = Monster2.constants[0];
                                                        World.shakeTime = Monster2.constants[1];
                                                    }
                                                    EffectSpawner.spawn(Monster2.constants[93], this.target, Monster2.constants[18]);
                                                    EffectSpawner.spawn(Monster2.constants[94], this.target.x - Monster2.constants[63], this.target.y - Monster2.constants[63], Monster2.constants[0]);
                                                    EffectSpawner.spawn(Monster2.constants[94], this.target.x + Monster2.constants[63], this.target.y - Monster2.constants[63], Monster2.constants[0]);
                                                    EffectSpawner.spawn(Monster2.constants[94], this.target.x - Monster2.constants[52], this.target.y, Monster2.constants[18]);
                                                    EffectSpawner.spawn(Monster2.constants[94], this.target.x + Monster2.constants[52], this.target.y, Monster2.constants[18]);
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[79]) {
                                                    if (this.target.x > this.x) {
                                                        EffectSpawner.spawn(Monster2.constants[80], this.x + this.spriteWidth / Monster2.constants[18], this.y - Monster2.constants[17], Monster2.constants[0]);
                                                    }
                                                    else {
                                                        EffectSpawner.spawn(Monster2.constants[80], this.x - this.spriteWidth / Monster2.constants[18], this.y - Monster2.constants[17], Monster2.constants[0], (byte)Monster2.constants[2]);
                                                    }
                                                    EffectSpawner.spawn(Monster2.constants[72], this.target, Monster2.constants[0]);
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[81] || this.getTypeData().itemId == Monster2.constants[82]) {
                                                    if (this.target.x > this.x) {
                                                        EffectSpawner.spawn(Monster2.constants[83], this.x + this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0]);
                                                    }
                                                    else {
                                                        EffectSpawner.spawn(Monster2.constants[83], this.x - this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0], (byte)Monster2.constants[2]);
                                                    }
                                                    EffectSpawner.spawn(Monster2.constants[70], this.target, Monster2.constants[0]);
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[56]) {
                                                    if (this.target.x > this.x) {
                                                        EffectSpawner.spawn(Monster2.constants[83], this.x + this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0]);
                                                    }
                                                    else {
                                                        EffectSpawner.spawn(Monster2.constants[83], this.x - this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0], (byte)Monster2.constants[2]);
                                                    }
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[55]) {
                                                    if (this.target.x > this.x) {
                                                        EffectSpawner.spawn(Monster2.constants[58], this.x + this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0]);
                                                    }
                                                    else {
                                                        EffectSpawner.spawn(Monster2.constants[58], this.x - this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0], (byte)Monster2.constants[2]);
                                                    }
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[84]) {
                                                    if (this.target.x > this.x) {
                                                        EffectSpawner.spawn(Monster2.constants[85], this.x + this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0]);
                                                    }
                                                    else {
                                                        EffectSpawner.spawn(Monster2.constants[85], this.x - this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0], (byte)Monster2.constants[2]);
                                                    }
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[86]) {
                                                    if (this.target.x > this.x) {
                                                        EffectSpawner.spawn(Monster2.constants[77], this.x + this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0]);
                                                    }
                                                    else {
                                                        EffectSpawner.spawn(Monster2.constants[77], this.x - this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0], (byte)Monster2.constants[2]);
                                                    }
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[87]) {
                                                    if (this.target.x > this.x) {
                                                        EffectSpawner.spawn(Monster2.constants[57], this.x + this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0]);
                                                    }
                                                    else {
                                                        EffectSpawner.spawn(Monster2.constants[57], this.x - this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0], (byte)Monster2.constants[2]);
                                                    }
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[88]) {
                                                    if (this.target.x > this.x) {
                                                        EffectSpawner.spawn(Monster2.constants[77], this.x + this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0]);
                                                    }
                                                    else {
                                                        EffectSpawner.spawn(Monster2.constants[77], this.x - this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0], (byte)Monster2.constants[2]);
                                                    }
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[89]) {
                                                    if (this.target.x > this.x) {
                                                        EffectSpawner.spawn(Monster2.constants[90], this.x + this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[91], this.target.x, this.target.y, Monster2.constants[0]);
                                                    }
                                                    else {
                                                        EffectSpawner.spawn(Monster2.constants[90], this.x - this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0], (byte)Monster2.constants[2]);
                                                        EffectSpawner.spawn(Monster2.constants[91], this.target.x, this.target.y, Monster2.constants[2]);
                                                    }
                                                }
                                                else if (this.getTypeData().itemId == Monster2.constants[92]) {
                                                    if (this.target.x > this.x) {
                                                        EffectSpawner.spawn(Monster2.constants[90], this.x + this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[31], this.target.x, this.target.y, Monster2.constants[0]);
                                                    }
                                                    else {
                                                        EffectSpawner.spawn(Monster2.constants[90], this.x - this.spriteWidth / Monster2.constants[18], this.y, Monster2.constants[0], (byte)Monster2.constants[2]);
                                                        EffectSpawner.spawn(Monster2.constants[31], this.target.x, this.target.y, Monster2.constants[2]);
                                                    }
                                                }
                                            }
                                            else if (MathUtil.abs(x - this.x) >= Monster2.constants[47] || MathUtil.abs(y - this.y) >= Monster2.constants[53]) {
                                                // Controlled ranged attacks. Some itemIds fire a
                                                // ShotSpawner shot; the others spawn effects on the
                                                // target and call takeHit at once.
                                                if (this.controlled) {
                                                    if (this.getTypeData().itemId == Monster2.constants[20]) {
                                                        if (this.target.x > this.x) {
                                                            EffectSpawner.spawn(Monster2.constants[24], this.target.x, this.target.y, Monster2.constants[0]);
                                                        }
                                                        else {
                                                            EffectSpawner.spawn(Monster2.constants[24], this.target.x, this.target.y, Monster2.constants[0], (byte)Monster2.constants[2]);
                                                        }
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[19]) {
                                                        if (this.target.x > this.x) {
                                                            EffectSpawner.spawn(Monster2.constants[4], this.target.x, this.target.y, Monster2.constants[0]);
                                                        }
                                                        else {
                                                            EffectSpawner.spawn(Monster2.constants[4], this.target.x, this.target.y, Monster2.constants[0], (byte)Monster2.constants[2]);
                                                        }
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[59] || this.getTypeData().itemId == Monster2.constants[61]) {
                                                        // The shot starts at x when facing 1 and 30 left of
                                                        // x when facing -1, 20 less than y.
                                                        ShotSpawner.fire(this.x + (this.facing - Monster2.constants[0]) * Monster2.constants[53], this.y - Monster2.constants[52], this.controlled, this.rank, this.getTypeData().itemId, this.linkSlot, this.damage, this.target);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[64]) {
                                                        EffectSpawner.spawn(Monster2.constants[96], this.target, Monster2.constants[18]);
                                                        this.actionDone = (Monster2.constants[1] != 0);
                                                        this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[68]) {
                                                        if (this.target == Character.getInstance()) {
                                                            World.shakeActive = Monster2.constants[0];
                                                            World.shakeTime = Monster2.constants[1];
                                                        }
                                                        EffectSpawner.spawn(Monster2.constants[97], this.target, Monster2.constants[18]);
                                                        this.actionDone = (Monster2.constants[1] != 0);
                                                        this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[71]) {
                                                        // This item's shot starts at x or 60 left of it,
                                                        // depending on facing, and 30 less than y.
                                                        ShotSpawner.fire(this.x + (this.facing - Monster2.constants[0]) * Monster2.constants[98], this.y - Monster2.constants[98], this.controlled, this.rank, this.getTypeData().itemId, this.linkSlot, this.damage, this.target);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[73] || this.getTypeData().itemId == Monster2.constants[74]) {
                                                        if (this.target == Character.getInstance()) {
                                                            World.shakeActive = Monster2.constants[0];
                                                            World.shakeTime = Monster2.constants[1];
                                                        }
                                                        EffectSpawner.spawn(Monster2.constants[105], this.target, Monster2.constants[18]);
                                                        EffectSpawner.spawn(Monster2.constants[106], this.target.x - Monster2.constants[52], this.target.y, Monster2.constants[18]);
                                                        EffectSpawner.spawn(Monster2.constants[106], this.target.x + Monster2.constants[52], this.target.y, Monster2.constants[18]);
                                                        this.actionDone = (Monster2.constants[1] != 0);
                                                        this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[75] || this.getTypeData().itemId == Monster2.constants[76]) {
                                                        if (this.target == Character.getInstance()) {
                                                            World.shakeActive = Monster2.constants[0];
                                                            World.shakeTime = Monster2.constants[1];
                                                        }
                                                        EffectSpawner.spawn(Monster2.constants[104], this.target, Monster2.constants[0]);
                                                        this.actionDone = (Monster2.constants[1] != 0);
                                                        this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[77] || this.getTypeData().itemId == Monster2.constants[78]) {
                                                        ShotSpawner.fire(this.x + (this.facing - Monster2.constants[0]) * Monster2.constants[53], this.y - Monster2.constants[52], this.controlled, this.rank, this.getTypeData().itemId, this.linkSlot, this.damage, this.target);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[79]) {
                                                        EffectSpawner.spawn(Monster2.constants[99], this.target, Monster2.constants[18]);
                                                        this.actionDone = (Monster2.constants[1] != 0);
                                                        this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[81] || this.getTypeData().itemId == Monster2.constants[82]) {
                                                        EffectSpawner.spawn(Monster2.constants[103], this.target, Monster2.constants[0]);
                                                        this.actionDone = (Monster2.constants[1] != 0);
                                                        this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[56]) {
                                                        EffectSpawner.spawn(Monster2.constants[93], this.target.x + Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[93], this.target.x - Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[93], this.target, Monster2.constants[0]);
                                                        this.actionDone = (Monster2.constants[1] != 0);
                                                        this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[55]) {
                                                        EffectSpawner.spawn(Monster2.constants[100], this.target.x + Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[100], this.target.x - Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[100], this.target, Monster2.constants[0]);
                                                        this.actionDone = (Monster2.constants[1] != 0);
                                                        this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[84]) {
                                                        EffectSpawner.spawn(Monster2.constants[57], this.target.x + Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[57], this.target.x - Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[57], this.target, Monster2.constants[0]);
                                                        this.actionDone = (Monster2.constants[1] != 0);
                                                        this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[86]) {
                                                        EffectSpawner.spawn(Monster2.constants[85], this.target.x + Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[85], this.target.x - Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[85], this.target, Monster2.constants[0]);
                                                        this.actionDone = (Monster2.constants[1] != 0);
                                                        this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[87]) {
                                                        EffectSpawner.spawn(Monster2.constants[77], this.target.x + Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[77], this.target.x - Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[77], this.target, Monster2.constants[0]);
                                                        this.actionDone = (Monster2.constants[1] != 0);
                                                        this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[88]) {
                                                        EffectSpawner.spawn(Monster2.constants[58], this.target.x + Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[58], this.target.x - Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[58], this.target, Monster2.constants[0]);
                                                        this.actionDone = (Monster2.constants[1] != 0);
                                                        this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[89]) {
                                                        EffectSpawner.spawn(Monster2.constants[101], this.target.x + Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[101], this.target.x - Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[101], this.target, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[91], this.target, Monster2.constants[0]);
                                                        this.actionDone = (Monster2.constants[1] != 0);
                                                        this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                    }
                                                    else if (this.getTypeData().itemId == Monster2.constants[92]) {
                                                        EffectSpawner.spawn(Monster2.constants[102], this.target.x + Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[102], this.target.x - Monster2.constants[17], this.target.y, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[102], this.target, Monster2.constants[0]);
                                                        EffectSpawner.spawn(Monster2.constants[31], this.target, Monster2.constants[0]);
                                                        this.actionDone = (Monster2.constants[1] != 0);
                                                        this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                    }
                                                }
                                                else {
                                                    // Uncontrolled monsters always fire a shot, from 5
                                                    // left of x and y + facing * 10.
                                                    ShotSpawner.fire(this.x - Monster2.constants[17], this.y + this.facing * Monster2.constants[43], this.controlled, this.spawnId, this.getTypeData().itemId, this.linkSlot, this.damage, this.target);
                                                }
                                                // actionDone is cleared even when only a shot was
                                                // fired, so update's owed-hit step does not call
                                                // takeHit as well.
                                                this.actionDone = (Monster2.constants[1] != 0);
                                            }
                                            else {
                                                this.target.takeHit(this.linkSlot, this.damage, this.controlled, this.getTypeData().itemId);
                                                this.actionDone = (Monster2.constants[1] != 0);
                                            }
                                        }
                                        else if (this.targetMode == Monster2.constants[0]) {
                                            // Route mode: within 24 by 15 marks the waypoint
                                            // reached; otherwise a shot is fired at it, from 20
                                            // less than y for controlled monsters.
                                            if (MathUtil.abs(x - this.x) < Monster2.constants[47] && MathUtil.abs(y - this.y) < Monster2.constants[53]) {
                                                this.route.reached = (Monster2.constants[0] != 0);
                                            }
                                            else if (this.controlled) {
                                                ShotSpawner.fire(this.x - Monster2.constants[17], this.y + this.facing * Monster2.constants[43] - Monster2.constants[52], this.route);
                                            }
                                            else {
                                                ShotSpawner.fire(this.x - Monster2.constants[17], this.y + this.facing * Monster2.constants[43], this.route);
                                            }
                                            this.actionDone = (Monster2.constants[1] != 0);
                                        }
                                    }
                                    // After each advance tick facing points toward the aim point:
                                    // 1 when it lies right of x and -1 otherwise.
                                    this.facing = ((this.x < x) ? Monster2.constants[0] : Monster2.constants[2]);
                                    break;
                                }
                                // Return phase: levels above 0 with no captive, frozen or mark
                                // flag close a quarter of the gap to home per tick. The test under
                                // 5 is needed because integer division makes the step 0 once the
                                // gap is under 4. Example: 40 goes 30, 23, 18, 14, 11, 9, 7, 6, 5,
                                // 4 and arrives on the tenth tick.
                                if (this.animTimer == Monster2.constants[0]) {
                                    if (Monster2.types[this.typeId].level != 0) {
                                        if (!this.captive && !this.frozen && !this.hasMark) {
                                            this.x += (this.homeX - this.x) / Monster2.constants[45];
                                            this.y += (this.homeY - this.y) / Monster2.constants[45];
                                        }
                                    }
                                    // Arrival near home starts a pause in state 2 with both
                                    // counters reset.
                                    if (MathUtil.abs(this.homeX - this.x) < Monster2.constants[17] && MathUtil.abs(this.homeY - this.y) < Monster2.constants[17]) {
                                        this.state = Monster2.constants[18];
                                        this.animTimer = Monster2.constants[1];
                                        this.velocity = Monster2.constants[1];
                                    }
                                }
                                break;
                            }
                            else {
                                // Projectile attack on target, which must be set. Each advance
                                // tick aims at it, copies attackMode into targetMode, and sets
                                // facing 0 when the target is at or left of x and 1 when it is to
                                // the right.
                                if (this.animTimer == 0) {
                                    final int x2 = this.target.x;
                                    final int y2 = this.target.y;
                                    this.targetMode = this.attackMode;
                                    this.facing = ((this.x >= x2) ? Monster2.constants[1] : Monster2.constants[0]);
                                    // Controlled monsters step through tiles[targetMode]. Stepping
                                    // past the end stops the attack in state 2 and clears both
                                    // follow references. On the last entry, attackPhase 0 spawns
                                    // projectileId as an effect and attackPhase 1 drops it as an
                                    // item, pointed -1 when facing is 0.
                                    if (this.controlled) {
                                        ++this.pathIndex;
                                        if (this.pathIndex >= Monster2.types[this.typeId].tiles[this.targetMode].length) {
                                            this.pathIndex = Monster2.constants[1];
                                            this.state = Monster2.constants[18];
                                            this.followTarget = null;
                                            this.destination = null;
                                            this.animTimer = Monster2.constants[1];
                                            this.velocity = Monster2.constants[1];
                                        }
                                        // Example: a 6-entry row fires when pathIndex reaches 5,
                                        // and the next advance tick passes the end and ends the
                                        // attack.
                                        if (this.pathIndex == Monster2.types[this.typeId].tiles[this.targetMode].length - Monster2.constants[0]) {
                                            if (this.attackPhase == 0) {
                                                EffectSpawner.spawn(this.projectileId, x2, y2, Monster2.constants[0], (byte)((this.facing == 0) ? Monster2.constants[2] : Monster2.constants[0]));
                                            }
                                            else if (this.attackPhase == Monster2.constants[0] && this.projectileId >= 0) {
                                                ItemDropper.drop(this.projectileId, x2, y2, (byte)Monster2.constants[0], (short)Monster2.constants[2], (this.facing == 0) ? Monster2.constants[2] : Monster2.constants[0]);
                                            }
                                        }
                                        this.frame = Monster2.types[this.typeId].tiles[this.attackMode][this.pathIndex];
                                    }
                                    else {
                                        // Uncontrolled monsters spawn the effect on every advance
                                        // tick, without any tiles animation.
                                        EffectSpawner.spawn(this.projectileId, x2, y2, Monster2.constants[0], (byte)((this.facing == 0) ? Monster2.constants[2] : Monster2.constants[0]));
                                    }
                                    if (Monster2.types[this.typeId].level != 0) {
                                        if (!this.captive && this.frozen) {
                                            if (this.hasMark) {
                                                this.x += (x2 - this.x) / Monster2.constants[12];
                                            }
                                        }
                                    }
                                    // Leaving the patrol band switches to the return phase.
                                    if (this.x > this.homeX + Monster2.types[this.typeId].category) {
                                        this.animTimer = Monster2.constants[0];
                                    }
                                    if (this.x < this.homeX - Monster2.types[this.typeId].category) {
                                        this.animTimer = Monster2.constants[0];
                                    }
                                    break;
                                }
                                // Same return home as the negative-projectile branch; this copy
                                // also resets pathIndex on arrival.
                                if (this.animTimer == Monster2.constants[0]) {
                                    if (Monster2.types[this.typeId].level != 0) {
                                        if (!this.captive && !this.frozen && !this.hasMark) {
                                            this.x += (this.homeX - this.x) / Monster2.constants[45];
                                            this.y += (this.homeY - this.y) / Monster2.constants[45];
                                        }
                                    }
                                    if (MathUtil.abs(this.homeX - this.x) < Monster2.constants[17] && MathUtil.abs(this.homeY - this.y) < Monster2.constants[17]) {
                                        this.state = Monster2.constants[18];
                                        this.pathIndex = Monster2.constants[1];
                                        this.animTimer = Monster2.constants[1];
                                        this.velocity = Monster2.constants[1];
                                    }
                                }
                                break;
                            }
                        }
                        else {
                            this.continueAttack();
                            break;
                        }
                    }
                    case 4: {
                        // Rest after a level 5 landing: frame 0 until animTimer passes 40 + phase
                        // % 5, then lift 2 off the ground and wander again. Example: phase 12
                        // leaves on the 43rd tick.
                        this.waitTimer = Monster2.constants[1];
                        this.frame = Monster2.constants[1];
                        this.animTimer += Monster2.constants[0];
                        if (this.animTimer > Monster2.constants[63] + this.phase % Monster2.constants[17]) {
                            this.y -= Monster2.constants[18];
                            this.state = Monster2.constants[17];
                            this.animTimer = Monster2.constants[1];
                        }
                        break;
                    }
                    case 5: {
                        try {
                            // Controlled wanderers advance pathIndex through the type's data every
                            // fourth tick and wrap after the last entry. A missing data array is
                            // caught and only skips this step.
                            if (Game.tick % Monster2.constants[45] == 0 && this.controlled) {
                                ++this.pathIndex;
                                if (this.pathIndex > Monster2.types[this.typeId].data.length - Monster2.constants[0]) {
                                    this.pathIndex = Monster2.constants[1];
                                }
                            }
                        }
                        catch (Exception ex2) {}
                        this.waitTimer = Monster2.constants[1];
                        this.wander();
                        break;
                    }
                    case 6: {
                        // Drop to home height: the speed grows by one each tick, the fall stops
                        // exactly at homeY, and wandering resumes.
                        this.waitTimer = Monster2.constants[1];
                        this.animTimer += Monster2.constants[0];
                        this.y += this.animTimer;
                        if (this.y >= this.homeY) {
                            this.y = this.homeY;
                            this.animTimer = Monster2.constants[1];
                            this.state = Monster2.constants[17];
                        }
                        break;
                    }
                    case 7: {
                        this.recoil();
                        break;
                    }
                    case 8: {
                        // Hold on frame 0; only a new target, attack or launch moves the monster
                        // out.
                        this.frame = Monster2.constants[1];
                        break;
                    }
                    case 9: {
                        // Needs typeId 168 or above, since the row is deathFrames[typeId - 168].
                        final int frameIndex = Game.tick % Monster2.deathFrames[this.typeId - Monster2.constants[3]].length;
                        this.frame = Monster2.deathFrames[this.typeId - Monster2.constants[3]][frameIndex];
                        if (this.frame == Monster2.constants[0]) {
                            this.state = Monster2.constants[8];
                        }
                        break;
                    }
                }
                // trackTargets runs after every state case, so a followTarget or destination keeps
                // being chased whatever the state.
                this.trackTargets();
                // Removal happens mid-update, so reportState below still runs for this tick.
                if (this.persistent && this.health <= 0) {
                    World.monsters.removeElement(this);
                    if (this.rank > 0) {
                        AutoSettings.onRemoved(this);
                    }
                }
                this.reportState((byte)Monster2.constants[0], this.state);
            }
        }
    }
    
    /**
     * Sets the Character that trackTargets chases. Uncontrolled monsters glide to it each tick;
     * controlled ones are put into state 3, where continueAttack aims at it.
     */
    public final void setDestination(final Character destination) {
        this.destination = destination;
    }
    
    /**
     * Maps i % 5 through a fixed table for typeIds 178, 168, 179, 175, 176, 177 and 174; every
     * other type gets 0. Example: typeId 176 with tick 13 gives entry 3 and frame 5. TypeId 178
     * has no entry for 4 and returns 0 there, and a negative i gives a negative entry, which also
     * returns 0.
     */
    private int randomFrameIndex(final int i) {
        final int entry = i % Monster2.constants[17];
        if (this.typeId == Monster2.constants[24]) {
            switch (entry) {
                case 0: {
                    return Monster2.constants[17];
                }
                case 1: {
                    return Monster2.constants[44];
                }
                case 2: {
                    return Monster2.constants[46];
                }
                case 3: {
                    return Monster2.constants[8];
                }
                default: {
                    return Monster2.constants[1];
                }
            }
        }
        else if (this.typeId == Monster2.constants[3]) {
            switch (entry) {
                case 0: {
                    return Monster2.constants[0];
                }
                case 1: {
                    return Monster2.constants[18];
                }
                case 2: {
                    return Monster2.constants[12];
                }
                case 3: {
                    return Monster2.constants[45];
                }
                case 4: {
                    return Monster2.constants[17];
                }
                default: {
                    return Monster2.constants[1];
                }
            }
        }
        else if (this.typeId == Monster2.constants[4]) {
            switch (entry) {
                case 0: {
                    return Monster2.constants[1];
                }
                case 1: {
                    return Monster2.constants[18];
                }
                case 2: {
                    return Monster2.constants[12];
                }
                case 3: {
                    return Monster2.constants[45];
                }
                case 4: {
                    return Monster2.constants[17];
                }
                default: {
                    return Monster2.constants[1];
                }
            }
        }
        else if (this.typeId == Monster2.constants[5]) {
            switch (entry) {
                case 0: {
                    return Monster2.constants[1];
                }
                case 1: {
                    return Monster2.constants[18];
                }
                case 2: {
                    return Monster2.constants[12];
                }
                case 3: {
                    return Monster2.constants[45];
                }
                case 4: {
                    return Monster2.constants[17];
                }
                default: {
                    return Monster2.constants[1];
                }
            }
        }
        else if (this.typeId == Monster2.constants[21]) {
            switch (entry) {
                case 0: {
                    return Monster2.constants[18];
                }
                case 1: {
                    return Monster2.constants[12];
                }
                case 2: {
                    return Monster2.constants[45];
                }
                case 3: {
                    return Monster2.constants[17];
                }
                case 4: {
                    return Monster2.constants[44];
                }
                default: {
                    return Monster2.constants[1];
                }
            }
        }
        else if (this.typeId == Monster2.constants[6]) {
            switch (entry) {
                case 0: {
                    return Monster2.constants[0];
                }
                case 1: {
                    return Monster2.constants[18];
                }
                case 2: {
                    return Monster2.constants[12];
                }
                case 3: {
                    return Monster2.constants[45];
                }
                case 4: {
                    return Monster2.constants[17];
                }
                default: {
                    return Monster2.constants[1];
                }
            }
        }
        else if (this.typeId == Monster2.constants[42]) {
            switch (entry) {
                case 0: {
                    return Monster2.constants[17];
                }
                case 1: {
                    return Monster2.constants[44];
                }
                case 2: {
                    return Monster2.constants[46];
                }
                case 3: {
                    return Monster2.constants[8];
                }
                case 4: {
                    return Monster2.constants[16];
                }
                default: {
                    return Monster2.constants[1];
                }
            }
        }
        else {
            return Monster2.constants[1];
        }
    }
    
    /**
     * playAttackEffect keys on typeId, not itemId, and most branches aim at the local player.
     * Types 164 to 167 aim at target instead, which must be set.
     */
    public final void playAttackEffect() {
        if (this.typeId == Monster2.constants[64]) {
            EffectSpawner.spawn(Monster2.constants[96], Character.getInstance(), Monster2.constants[0]);
        }
        else if (this.typeId == Monster2.constants[61]) {
            EffectSpawner.spawn(Monster2.constants[62], Character.getInstance(), Monster2.constants[0]);
        }
        else if (this.typeId == Monster2.constants[68]) {
            EffectSpawner.spawn(Monster2.constants[70], Character.getInstance(), Monster2.constants[0]);
        }
        else if (this.typeId == Monster2.constants[71]) {
            EffectSpawner.spawn(Monster2.constants[72], Character.getInstance(), Monster2.constants[0]);
        }
        else if (this.typeId == Monster2.constants[73] || this.typeId == Monster2.constants[74]) {
            // TypeIds 141, 162, 144 and 163 all use effect 121, while 140 and 161 use effect 110
            // with mode 2.
            EffectSpawner.spawn(Monster2.constants[105], Character.getInstance(), Monster2.constants[18]);
        }
        else if (this.typeId == Monster2.constants[75] || this.typeId == Monster2.constants[76]) {
            EffectSpawner.spawn(Monster2.constants[104], Character.getInstance(), Monster2.constants[0]);
        }
        else if (this.typeId == Monster2.constants[77] || this.typeId == Monster2.constants[78]) {
            EffectSpawner.spawn(Monster2.constants[104], Character.getInstance(), Monster2.constants[0]);
        }
        else if (this.typeId == Monster2.constants[79]) {
            EffectSpawner.spawn(Monster2.constants[99], Character.getInstance(), Monster2.constants[0]);
        }
        else if (this.typeId == Monster2.constants[81] || this.typeId == Monster2.constants[82]) {
            EffectSpawner.spawn(Monster2.constants[103], this.target, Monster2.constants[0]);
        }
        else if (this.typeId == Monster2.constants[55]) {
            EffectSpawner.spawn(Monster2.constants[144], this.target, Monster2.constants[0]);
        }
        else if (this.typeId == Monster2.constants[56]) {
            EffectSpawner.spawn(Monster2.constants[145], this.target, Monster2.constants[0]);
        }
    }
    
    /**
     * Sets what the projectile paths spawn or drop and which tiles row they animate. state 3,
     * continueAttack and trackTargets read these on every tick, so a change mid-attack takes
     * effect at once.
     */
    public final void setProjectile(final short projectileId, final byte attackMode, final byte attackPhase) {
        this.projectileId = projectileId;
        this.attackMode = attackMode;
        this.attackPhase = attackPhase;
    }
    
    /**
     * Starts a state 3 attack on a Character. It owes one hit (actionDone true), starts the
     * advance with animTimer 0, resets the strike tick count and aims with targetMode 0. pathIndex
     * is seeded per type, so controlled animation starts part way into its tiles row.
     */
    public final void setTarget(final Character target) {
        this.actionDone = (Monster2.constants[0] != 0);
        this.target = target;
        this.animTimer = Monster2.constants[1];
        this.velocity = Monster2.constants[1];
        this.state = Monster2.constants[12];
        if (this.typeId == Monster2.constants[19] || this.typeId == Monster2.constants[20]) {
            this.pathIndex = Monster2.constants[1];
        }
        else if (this.typeId == Monster2.constants[3] || this.typeId == Monster2.constants[21] || this.typeId == Monster2.constants[6] || this.typeId == Monster2.constants[4]) {
            this.pathIndex = Monster2.constants[44];
        }
        else if (this.typeId == Monster2.constants[107] || this.typeId == Monster2.constants[108] || this.typeId == Monster2.constants[109] || this.typeId == Monster2.constants[110]) {
            this.pathIndex = Monster2.constants[18];
        }
        else if (this.typeId == Monster2.constants[5]) {
            this.pathIndex = Monster2.constants[46];
        }
        else if (this.typeId == Monster2.constants[25] || this.typeId == Monster2.constants[27] || this.typeId == Monster2.constants[28] || this.typeId == Monster2.constants[30] || this.typeId == Monster2.constants[29]) {
            this.pathIndex = Monster2.constants[12];
        }
        else if (this.typeId == Monster2.constants[26] || this.typeId == Monster2.constants[33] || this.typeId == Monster2.constants[41]) {
            this.pathIndex = Monster2.constants[45];
        }
        else if (this.typeId == Monster2.constants[40] || this.typeId == Monster2.constants[3] || this.typeId == Monster2.constants[5] || this.typeId == Monster2.constants[21] || this.typeId == Monster2.constants[4] || this.typeId == Monster2.constants[42]) {
            this.pathIndex = this.randomFrameIndex(Game.tick);
        }
        else {
            this.pathIndex = Monster2.constants[1];
        }
        this.targetMode = Monster2.constants[1];
    }
    
    /**
     * Chases followTarget and then destination in the same tick. Controlled monsters are only put
     * into state 3 so that continueAttack animates the attack. Uncontrolled ones close a quarter
     * of the gap each tick and face the target. On arrival they spawn projectileId as an effect or
     * drop it as an item, then clear the reference.
     */
    private void trackTargets() {
        if (this.followTarget != null) {
            if (this.controlled) {
                this.state = Monster2.constants[12];
            }
            else {
                final int dx = this.followTarget.x - this.x;
                final int dy = this.followTarget.y - this.y;
                final int newX = this.x + dx / Monster2.constants[45];
                this.x = newX;
                final int newY = this.y + dy / Monster2.constants[45];
                this.y = newY;
                this.facing = ((newX >= this.followTarget.x) ? Monster2.constants[1] : Monster2.constants[0]);
                // The arrival test uses the gap measured before this tick's move, and it also ends
                // the chase when followTarget's state is 1 or 0. Example: a 100 gap measures 100,
                // 75, 57, 43, 33, 25, 19, so arrival comes on the seventh tick.
                if ((this.followTarget.state == Monster2.constants[0] || this.followTarget.state == 0) || (MathUtil.abs(dx) < Monster2.constants[52] && MathUtil.abs(dy) < Monster2.constants[52])) {
                    if (this.attackPhase == 0) {
                        EffectSpawner.spawn((this.projectileId == Monster2.constants[2]) ? Monster2.constants[143] : this.projectileId, this.followTarget.x, this.followTarget.y, (this.facing == 0) ? Monster2.constants[2] : Monster2.constants[0]);
                    }
                    else if (this.attackPhase == Monster2.constants[0] && this.projectileId >= 0) {
                        ItemDropper.drop(this.projectileId, this.followTarget.x, this.followTarget.y, (byte)Monster2.constants[0], (short)Monster2.constants[2], (this.facing == 0) ? Monster2.constants[2] : Monster2.constants[0]);
                    }
                    this.followTarget = null;
                }
            }
        }
        if (this.destination != null) {
            if (this.controlled) {
                this.state = Monster2.constants[12];
            }
            else {
                final int dx = this.destination.x - this.x;
                final int dy = this.destination.y - this.y;
                final int newX = this.x + dx / Monster2.constants[45];
                this.x = newX;
                final int newY = this.y + dy / Monster2.constants[45];
                this.y = newY;
                this.facing = ((newX >= this.destination.x) ? Monster2.constants[1] : Monster2.constants[0]);
                // destination instead ends when its state is 5 or 14, or under the same 20 by 20
                // gap rule.
                if ((this.destination.state == Monster2.constants[17] || this.destination.state == Monster2.constants[139]) || (MathUtil.abs(dx) < Monster2.constants[52] && MathUtil.abs(dy) < Monster2.constants[52])) {
                    if (this.attackPhase == 0) {
                        EffectSpawner.spawn((this.projectileId == Monster2.constants[2]) ? Monster2.constants[143] : this.projectileId, this.destination.x, this.destination.y, (this.facing == 0) ? Monster2.constants[2] : Monster2.constants[0]);
                    }
                    else if (this.attackPhase == Monster2.constants[0] && this.projectileId >= 0) {
                        ItemDropper.drop(this.projectileId, this.destination.x, this.destination.y, (byte)Monster2.constants[0], (short)Monster2.constants[2], (this.facing == 0) ? Monster2.constants[2] : Monster2.constants[0]);
                    }
                    this.destination = null;
                }
            }
        }
    }
    
    /**
     * Searches World.monsters from the end, so the last matching entry wins; null entries and
     * controlled monsters are skipped. Every element must be a Monster2 because of the cast.
     * spawnId is stored as a short, so an argument outside the short range never matches.
     */
    public static Monster2 findBySpawnId(final int spawnId) {
        for (int i = World.monsters.size() - Monster2.constants[0]; i >= 0; --i) {
            final Monster2 monster2;
            if ((monster2 = (Monster2)World.monsters.elementAt(i)) != null && monster2.spawnId == spawnId && !monster2.controlled) {
                return monster2;
            }
        }
        return null;
    }
    
    /**
     * Shared type entry for this monster; recoil, update and paint call it again for each check.
     */
    public final ObjectDef getTypeData() {
        return Monster2.types[this.typeId];
    }
    
    /**
     * Sets the Monster2 that trackTargets chases and that continueAttack aims at while state is 3.
     */
    public final void setFollowTarget(final Monster2 followTarget) {
        this.followTarget = followTarget;
    }
    
    /**
     * revive sets health to 0 and stamps nextFrameTime, the clock for the 98/99 fade. With a
     * partner only restarting is set, and wander or recoil launches later from partner.facing.
     * Without one it launches at once: state 1, animTimer -5 and velocity -facing * 4, so facing 1
     * gives -4, away from where it faced.
     */
    public final void revive() {
        // Health 0 makes update's zero-health check force state 1 on the next tick, unless phase
        // is -1.
        this.health = Monster2.constants[1];
        this.nextFrameTime = System.currentTimeMillis();
        if (this.partner != null) {
            this.restarting = (Monster2.constants[0] != 0);
        }
        else {
            this.restarting = (Monster2.constants[0] != 0);
            this.health = Monster2.constants[1];
            this.state = Monster2.constants[0];
            this.animTimer = Monster2.constants[112];
            this.velocity = -this.facing << Monster2.constants[18];
            this.cooldown = Monster2.constants[1];
        }
    }
    
    /**
     * Fills the 174-entry table. Entry 1 works out to 0, since a value and its complement share no
     * bits, and entry 2 is -1. The mixed expressions give 184 for entry 32, 88 for entry 66, 200
     * for entry 87, 92 for entry 100 and 46 for entry 168.
     */
    private static void initConstants() {
        (Monster2.constants = new int[174])[0] = 1;
        Monster2.constants[1] = 0x32 & (0x32 ^ -1);
        Monster2.constants[2] = -1;
        Monster2.constants[3] = 168;
        Monster2.constants[4] = 179;
        Monster2.constants[5] = 175;
        Monster2.constants[6] = 177;
        Monster2.constants[7] = 202;
        Monster2.constants[8] = 8;
        Monster2.constants[9] = 100;
        Monster2.constants[10] = 2000;
        Monster2.constants[11] = 3500;
        Monster2.constants[12] = 3;
        Monster2.constants[13] = 98;
        Monster2.constants[14] = 99;
        Monster2.constants[15] = 72;
        Monster2.constants[16] = 9;
        Monster2.constants[17] = 5;
        Monster2.constants[18] = 2;
        Monster2.constants[19] = 209;
        Monster2.constants[20] = 210;
        Monster2.constants[21] = 176;
        Monster2.constants[22] = 180;
        Monster2.constants[23] = 191;
        Monster2.constants[24] = 178;
        Monster2.constants[25] = 181;
        Monster2.constants[26] = 183;
        Monster2.constants[27] = 185;
        Monster2.constants[28] = 188;
        Monster2.constants[29] = 192;
        Monster2.constants[30] = 194;
        Monster2.constants[31] = 173;
        Monster2.constants[32] = 171 - -1 + 12;
        Monster2.constants[33] = 170;
        Monster2.constants[34] = 195;
        Monster2.constants[35] = 196;
        Monster2.constants[36] = 197;
        Monster2.constants[37] = 186;
        Monster2.constants[38] = 189;
        Monster2.constants[39] = 190;
        Monster2.constants[40] = 187;
        Monster2.constants[41] = 193;
        Monster2.constants[42] = 174;
        Monster2.constants[43] = 10;
        Monster2.constants[44] = 6;
        Monster2.constants[45] = 4;
        Monster2.constants[46] = 7;
        Monster2.constants[47] = 24;
        Monster2.constants[48] = -4;
        Monster2.constants[49] = 16;
        Monster2.constants[50] = 101;
        Monster2.constants[51] = 48;
        Monster2.constants[52] = 20;
        Monster2.constants[53] = 15;
        Monster2.constants[54] = 12;
        Monster2.constants[55] = 166;
        Monster2.constants[56] = 167;
        Monster2.constants[57] = 142;
        Monster2.constants[58] = 108;
        Monster2.constants[59] = 114;
        Monster2.constants[60] = 79;
        Monster2.constants[61] = 115;
        Monster2.constants[62] = 81;
        Monster2.constants[63] = 40;
        Monster2.constants[64] = 116;
        Monster2.constants[65] = 86;
        Monster2.constants[66] = 0x5b ^ 3;
        Monster2.constants[67] = 87;
        Monster2.constants[68] = 138;
        Monster2.constants[69] = 89;
        Monster2.constants[70] = 90;
        Monster2.constants[71] = 139;
        Monster2.constants[72] = 91;
        Monster2.constants[73] = 140;
        Monster2.constants[74] = 161;
        Monster2.constants[75] = 141;
        Monster2.constants[76] = 162;
        Monster2.constants[77] = 144;
        Monster2.constants[78] = 163;
        Monster2.constants[79] = 160;
        Monster2.constants[80] = 123;
        Monster2.constants[81] = 164;
        Monster2.constants[82] = 165;
        Monster2.constants[83] = 125;
        Monster2.constants[84] = 198;
        Monster2.constants[85] = 143;
        Monster2.constants[86] = 199;
        Monster2.constants[87] = 3 + 81 - -97 + 19;
        Monster2.constants[88] = 201;
        Monster2.constants[89] = 203;
        Monster2.constants[90] = 159;
        Monster2.constants[91] = 156;
        Monster2.constants[92] = 204;
        Monster2.constants[93] = 112;
        Monster2.constants[94] = 109;
        Monster2.constants[95] = 122;
        Monster2.constants[96] = 84;
        Monster2.constants[97] = 83;
        Monster2.constants[98] = 30;
        Monster2.constants[99] = 124;
        Monster2.constants[100] = 0x5f ^ 3;
        Monster2.constants[101] = 149;
        Monster2.constants[102] = 153;
        Monster2.constants[103] = 126;
        Monster2.constants[104] = 121;
        Monster2.constants[105] = 110;
        Monster2.constants[106] = 104;
        Monster2.constants[107] = 169;
        Monster2.constants[108] = 171;
        Monster2.constants[109] = 172;
        Monster2.constants[110] = 182;
        Monster2.constants[111] = 13;
        Monster2.constants[112] = -5;
        Monster2.constants[113] = 205;
        Monster2.constants[114] = 206;
        Monster2.constants[115] = 207;
        Monster2.constants[116] = 208;
        Monster2.constants[117] = 219;
        Monster2.constants[118] = 457;
        Monster2.constants[119] = 458;
        Monster2.constants[120] = 459;
        Monster2.constants[121] = 16777215;
        Monster2.constants[122] = 988;
        Monster2.constants[123] = 33;
        Monster2.constants[124] = 26;
        Monster2.constants[125] = 494;
        Monster2.constants[126] = 28;
        Monster2.constants[127] = 22;
        Monster2.constants[128] = 1082;
        Monster2.constants[129] = 1084;
        Monster2.constants[130] = 290;
        Monster2.constants[131] = 1000;
        Monster2.constants[132] = 999;
        Monster2.constants[133] = 998;
        Monster2.constants[134] = 1013;
        Monster2.constants[135] = 1014;
        Monster2.constants[136] = 1015;
        Monster2.constants[137] = 1016;
        Monster2.constants[138] = 11;
        Monster2.constants[139] = 14;
        Monster2.constants[140] = 33023;
        Monster2.constants[141] = 7443811;
        Monster2.constants[142] = 16711680;
        Monster2.constants[143] = 59;
        Monster2.constants[144] = 103;
        Monster2.constants[145] = 105;
        Monster2.constants[146] = 53;
        Monster2.constants[147] = 17;
        Monster2.constants[148] = 18;
        Monster2.constants[149] = 19;
        Monster2.constants[150] = 21;
        Monster2.constants[151] = 23;
        Monster2.constants[152] = 25;
        Monster2.constants[153] = 27;
        Monster2.constants[154] = 29;
        Monster2.constants[155] = 31;
        Monster2.constants[156] = 32;
        Monster2.constants[157] = 34;
        Monster2.constants[158] = 35;
        Monster2.constants[159] = 36;
        Monster2.constants[160] = 37;
        Monster2.constants[161] = 38;
        Monster2.constants[162] = 39;
        Monster2.constants[163] = 41;
        Monster2.constants[164] = 42;
        Monster2.constants[165] = 43;
        Monster2.constants[166] = 44;
        Monster2.constants[167] = 45;
        Monster2.constants[168] = 1 ^ 0x2f;
        Monster2.constants[169] = 47;
        Monster2.constants[170] = 49;
        Monster2.constants[171] = 50;
        Monster2.constants[172] = 51;
        Monster2.constants[173] = 52;
    }
    
    /**
     * Like findBySpawnId, but matches phase and includes controlled monsters; the last match in
     * World.monsters wins.
     */
    public static Monster2 findByPhase(final int phase) {
        for (int i = World.monsters.size() - Monster2.constants[0]; i >= 0; --i) {
            final Monster2 monster2;
            if ((monster2 = (Monster2)World.monsters.elementAt(i)) != null && monster2.phase == phase) {
                return monster2;
            }
        }
        return null;
    }
    
    /**
     * State 3 attack aimed at followTarget or destination, with destination winning when both are
     * set. Controlled monsters step through tiles[attackMode] and fire one entry earlier than the
     * target path. Past the end of the row they stop in state 2 and clear both references.
     * Uncontrolled monsters only run the band and return logic here, since trackTargets moves them
     * and fires.
     */
    private void continueAttack() {
        if (this.animTimer == 0) {
            int x = Monster2.constants[1];
            int y = Monster2.constants[1];
            if (this.followTarget != null) {
                x = this.followTarget.x;
                y = this.followTarget.y;
            }
            if (this.destination != null) {
                x = this.destination.x;
                y = this.destination.y;
            }
            this.targetMode = this.attackMode;
            this.facing = ((this.x >= x) ? Monster2.constants[1] : Monster2.constants[0]);
            if (this.controlled) {
                ++this.pathIndex;
                if (this.pathIndex >= Monster2.types[this.typeId].tiles[this.targetMode].length) {
                    this.pathIndex = Monster2.constants[1];
                    this.state = Monster2.constants[18];
                    this.followTarget = null;
                    this.destination = null;
                    this.animTimer = Monster2.constants[1];
                    this.velocity = Monster2.constants[1];
                }
                // Fires at the second-to-last entry, with -1 swapped for effect 59. Example: a
                // 6-entry row fires at pathIndex 4.
                if (this.pathIndex == Monster2.types[this.typeId].tiles[this.targetMode].length - Monster2.constants[18]) {
                    if (this.attackPhase == 0) {
                        EffectSpawner.spawn((this.projectileId == Monster2.constants[2]) ? Monster2.constants[143] : this.projectileId, x, y, Monster2.constants[0], (byte)((this.facing == 0) ? Monster2.constants[2] : Monster2.constants[0]));
                    }
                    else if (this.attackPhase == Monster2.constants[0] && this.projectileId >= 0) {
                        ItemDropper.drop(this.projectileId, x, y, (byte)Monster2.constants[0], (short)Monster2.constants[2], (this.facing == 0) ? Monster2.constants[2] : Monster2.constants[0]);
                    }
                }
                this.frame = Monster2.types[this.typeId].tiles[this.attackMode][this.pathIndex];
            }
            if (Monster2.types[this.typeId].level != 0) {
                if (!this.captive && this.frozen) {
                    if (this.hasMark) {
                        this.x += (x - this.x) / Monster2.constants[12];
                    }
                }
            }
            // Leaving the patrol band switches to the return phase on the next tick.
            if (this.x > this.homeX + Monster2.types[this.typeId].category) {
                this.animTimer = Monster2.constants[0];
            }
            if (this.x < this.homeX - Monster2.types[this.typeId].category) {
                this.animTimer = Monster2.constants[0];
            }
        }
        else if (this.animTimer == Monster2.constants[0]) {
            // Return home: a quarter of the gap per tick unless captive, frozen or marked, then a
            // pause in state 2 once within 5 on both axes.
            if (Monster2.types[this.typeId].level != 0) {
                if (!this.captive) {
                    if (!this.frozen) {
                        if (!this.hasMark) {
                            this.x += (this.homeX - this.x) / Monster2.constants[45];
                            this.y += (this.homeY - this.y) / Monster2.constants[45];
                        }
                    }
                }
            }
            if (MathUtil.abs(this.homeX - this.x) < Monster2.constants[17] && MathUtil.abs(this.homeY - this.y) < Monster2.constants[17]) {
                this.state = Monster2.constants[18];
                this.pathIndex = Monster2.constants[1];
                this.animTimer = Monster2.constants[1];
                this.velocity = Monster2.constants[1];
            }
        }
    }
    
    /**
     * Returns 33023 for tier 2, 7443811 for tier 3, and 16711680 for any other tier, including 0,
     * 1 and values above 3. paint uses it for the health bar fill.
     */
    public final int getTierColor() {
        if (this.tier > Monster2.constants[0]) {
            if (this.tier == Monster2.constants[18]) {
                return Monster2.constants[140];
            }
            if (this.tier == Monster2.constants[12]) {
                return Monster2.constants[141];
            }
        }
        return Monster2.constants[142];
    }
}
