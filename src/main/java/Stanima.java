/*
 * Runs a daily routine as a state machine that update() drives and nextState() switches, in the
 * order 0, 2, 1, 3 and back to 0. State 0 keeps the character at its saved map and slot, where it
 * hunts, revives party members or buffs a teammate with items, and sends a loot request at most
 * every 602 seconds. When the day changes it saves that spot and runs timed steps at map 1 slot
 * 21: a hunt chosen by level for up to three hours, then an hour of fighting a spawn led by the
 * player named in GameConfig.targetName, then a closing menu step. onChat turns announcements into
 * a BeastHunt.
 */
import java.util.Calendar;

public final class Stanima extends AutoSettings {
    /**
     * Read only after state 2 has finished its hunt. When set, the cycle moves on to state 1; when
     * clear, state 2 repeats its step. Entering state 2 clears it.
     */
    public static boolean pending;
    /**
     * Set when a character of level 90 or more is handed to HighLevelHunt. State 2 then stops once
     * the map is available and clears it, and entering state 2 clears it too.
     */
    public static boolean finished;
    /**
     * Checked in state 1: when set, the named player ends the state and sends a chat line.
     * Entering state 1 clears it.
     */
    public static boolean waitingMenu;
    /**
     * Shared numbers behind the comparisons. Several entries are Calendar field ids (11 hour of
     * day, 5 day of month, 12 minute, 7 day of week); the others are levels, map ids and state
     * numbers.
     */
    private static int[] constants;
    /**
     * Hunt index given to setHunt during plain hunting in state 0, and the Monster2.types entry
     * named by toString when it is in range.
     */
    public int buffIndex;
    /**
     * Map, slot and autoMove of state 0. nextState saves them on leaving state 0, and they are put
     * back after the target-map step on return.
     */
    private int savedMapId;
    private int savedMapSlot;
    private boolean savedAutoMove;
    /**
     * Day of month on which the last cycle began; state 0 starts a new cycle when today differs.
     */
    private int lastDay;
    /**
     * Current step: 0 daily hunt, 2 level hunt, 1 spawn fight, 3 closing menu. nextState also
     * sends 4 back to 0.
     */
    public int state;
    /**
     * Time of entry into states 1, 2 and 3; it is checked against the one-hour limit of state 1
     * and the three-hour limit of state 2.
     */
    private long stateTime;
    /**
     * Time of the last loot request; zero lets the next request go at once.
     */
    private long lastUseTime;
    /**
     * One-shot flag for each state. False means the state's opening step (at map 1 slot 21, or the
     * target-map step in state 0) still has to run.
     */
    private boolean stepDone;
    private boolean buffMode;
    private boolean hsMode;
    /**
     * Map to visit first after a cycle. It is -1 until state 0 adopts a valid or available current
     * map, and it is also the second-list value for level 90 announcements.
     */
    private int targetId;
    /** With busy set, any slot of mapId counts as the hunting place. */
    private boolean busy;
    /** Whether the hunt walks about the map; saved and restored around the daily cycle. */
    private boolean autoMove = true;
    
    /**
     * The skill option of the hunt: the chosen skill while the hunt mode is on and a range is set,
     * otherwise the first skill (-1).
     */
    private static int pickHuntOption(final int mode, final int range, final int skill) {
        return (mode != 0 && range != 0) ? skill : -1;
    }
    
    /**
     * A buff may be used: the character's item cooldown has run out.
     */
    private boolean isBuffAvailable() {
        return System.currentTimeMillis() >= Character.getInstance().cooldownUntil;
    }
    
    /**
     * Acts only on text that begins with the fixed announcement prefix, and only while a target
     * name is set and the hunting map is not locked. The named player builds a BeastHunt from the
     * places in the text that fit its level; any other character gets a BeastHunt holding only
     * targetId.
     */
    public final void onChat(final String text) {
        if (GameConfig.targetName == null || Config.isLocked(this.mapId)) {
            return;
        }
        if (!text.startsWith(phong.showString("Thần thú đã xuất hiện tại"))) {
            return;
        }
        if (Character.getInstance().displayName.equals(GameConfig.targetName)) {
            final int level = Character.getInstance().level;
            final ObjectList list = new ObjectList();
            final ObjectList list2 = new ObjectList();
            // Brackets are inclusive and overlap, so at level 60 both the 40 to 60 and the 60 to
            // 80 groups are checked. Each match appends to list and list2 together, keeping them
            // index-aligned.
            if (level >= Stanima.constants[6] && level <= Stanima.constants[7]) {
                // indexOf must exceed 0, so a place name counts only after the start of the text,
                // where the prefix already sits.
                if (text.indexOf(phong.showString("Đảo Hebi")) > 0) {
                    list.addElement(Stanima.constants[8]);
                    list2.addElement(Stanima.constants[9]);
                }
                if (text.indexOf(phong.showString("Hang Meiro")) > 0) {
                    list.addElement(Stanima.constants[10]);
                    list2.addElement(Stanima.constants[9]);
                }
                if (text.indexOf(phong.showString("Rừng Kappa")) > 0) {
                    list.addElement(Stanima.constants[11]);
                    list2.addElement(Stanima.constants[12]);
                }
                if (text.indexOf(phong.showString("Rừng Aokigahara")) > 0) {
                    list.addElement(Stanima.constants[13]);
                    list2.addElement(Stanima.constants[14]);
                }
                if (text.indexOf(phong.showString("Rừng Aokigahara")) > 0) {
                    list.addElement(Stanima.constants[13]);
                    list2.addElement(Stanima.constants[14]);
                }
                if (text.indexOf(phong.showString("Vách núi Ito")) > 0) {
                    list.addElement(Stanima.constants[15]);
                    list2.addElement(Stanima.constants[14]);
                }
                if (text.indexOf(phong.showString("Núi Anzen")) > 0) {
                    list.addElement(Stanima.constants[16]);
                    list2.addElement(Stanima.constants[17]);
                }
                if (text.indexOf(phong.showString("Thung lũng Taira")) > 0) {
                    list.addElement(Stanima.constants[18]);
                    list2.addElement(Stanima.constants[14]);
                }
            }
            // Worked: level 55 falls in the 40 to 60 group and the 50 to 70 group, so the places
            // above as well as Ontake and Okama are all tested.
            if (level >= Stanima.constants[19] && level <= Stanima.constants[20]) {
                if (text.indexOf(phong.showString("Núi Ontake")) > 0) {
                    list.addElement(Stanima.constants[21]);
                    list2.addElement(Stanima.constants[17]);
                }
                if (text.indexOf(phong.showString("Đỉnh Okama")) > 0) {
                    list.addElement(Stanima.constants[22]);
                    list2.addElement(Stanima.constants[23]);
                }
            }
            if (level >= Stanima.constants[7] && level <= Stanima.constants[24]) {
                if (text.indexOf(phong.showString("Khu đá đỏ Akai")) > 0) {
                    list.addElement(Stanima.constants[25]);
                    list2.addElement(Stanima.constants[23]);
                }
                if (text.indexOf(phong.showString("Mũi Hone")) > 0) {
                    list.addElement(Stanima.constants[26]);
                    list2.addElement(Stanima.constants[17]);
                }
                if (text.indexOf(phong.showString("Đỉnh Ichidai")) > 0) {
                    list.addElement(Stanima.constants[27]);
                    list2.addElement(Stanima.constants[17]);
                }
                if (text.indexOf(phong.showString("Hang núi Kurai")) > 0) {
                    list.addElement(Stanima.constants[28]);
                    list2.addElement(Stanima.constants[23]);
                }
            }
            if (level >= Stanima.constants[20] && level <= Stanima.constants[29]) {
                if (text.indexOf(phong.showString("Ngôi đền Orochi")) > 0) {
                    list.addElement(Stanima.constants[30]);
                    list2.addElement(Stanima.constants[31]);
                }
                if (text.indexOf(phong.showString("Đồng Kisei")) > 0) {
                    list.addElement(Stanima.constants[32]);
                    list2.addElement(Stanima.constants[17]);
                }
                if (text.indexOf(phong.showString("Đền Harumoto")) > 0) {
                    list.addElement(Stanima.constants[33]);
                    list2.addElement(Stanima.constants[23]);
                }
            }
            // From level 90 the second list takes targetId instead of a fixed number.
            if (level >= Stanima.constants[34]) {
                if (text.indexOf(phong.showString("Sinh Tử Kiều")) > 0) {
                    list.addElement(Stanima.constants[35]);
                    list2.addElement(this.targetId);
                }
                if (text.indexOf(phong.showString("Đoạn Sơn")) > 0) {
                    list.addElement(Stanima.constants[36]);
                    list2.addElement(this.targetId);
                }
            }
            // With no matching place nothing changes; the lists are passed on only when at least
            // one place matched.
            if (list.size() > 0) {
                GameConfig.setTarget(new BeastHunt(list, list2, this.targetId));
            }
        }
        else {
            GameConfig.setTarget(new BeastHunt(this.targetId));
        }
    }
    
    /**
     * Clearing lastUseTime lets the first loot request pass the 602-second gap test at once.
     */
    public final void reset() {
        this.lastUseTime = 0L;
        super.reset();
    }
    
    /**
     * True only while this is the current auto, in state 2, with level from 60 up to but not
     * including 70.
     */
    public final boolean isReady() {
        if (!(GameConfig.currentAuto instanceof Stanima) || this.state != Stanima.constants[4] || Character.getInstance().level < Stanima.constants[7] || Character.getInstance().level >= Stanima.constants[20]) {
            return Stanima.constants[0] != 0;
        }
        return Stanima.constants[1] != 0;
    }
    
    /**
     * Starts a fresh run in state 0. stepDone true skips the target-map step until a full cycle
     * has passed, and targetId -1 lets state 0 pick up the current map later.
     */
    public final void begin(final int buffIndex, final int mapId, final int mapSlot, final boolean buffMode, final boolean hsMode) {
        super.snapshotPosition();
        this.mapId = mapId;
        this.mapSlot = mapSlot;
        this.buffIndex = buffIndex;
        this.buffMode = buffMode;
        this.hsMode = hsMode;
        this.state = Stanima.constants[0];
        this.lastUseTime = 0L;
        this.stepDone = (Stanima.constants[1] != 0);
        this.targetId = Stanima.constants[2];
        final Calendar now;
        // Field 11 is HOUR_OF_DAY and field 5 is DAY_OF_MONTH. On the 1st before 2 o'clock,
        // lastDay becomes 0, which no day of month equals.
        final int hour = (now = MathUtil.now()).get(Stanima.constants[3]);
        // before 2 o'clock the previous day still counts
        this.lastDay = ((hour < Stanima.constants[4]) ? (now.get(Stanima.constants[5]) - Stanima.constants[1]) : now.get(Stanima.constants[5]));
    }
    
    /**
     * While the AutoSettings active flag is set, a call only clears it and returns. A case that
     * breaks goes on to nextState; a case that returns stays in its state.
     */
    public final void update() {
        if (AutoSettings.isActive()) {
            AutoSettings.setActive(Stanima.constants[1] != 0);
            return;
        }
        final Calendar now;
        // Fields 5, 11 and 12 are DAY_OF_MONTH, HOUR_OF_DAY and MINUTE.
        final int day = (now = MathUtil.now()).get(Stanima.constants[5]);
        final int hour = now.get(Stanima.constants[3]);
        final int minute = now.get(Stanima.constants[39]);
        switch (this.state) {
            case 0: {
                // After a cycle (stepDone false), the character first goes to targetId and selects
                // the menu there. Once the five-second wait succeeds, it restores the saved spot
                // and autoMove and clears busy.
                if (!this.stepDone && this.targetId > 0) {
                    if (Config.mapId != this.targetId) {
                        this.runStep(this.targetId, Stanima.constants[40], Stanima.constants[2], Stanima.constants[2]);
                        return;
                    }
                    World.selectMenu(Stanima.constants[5], Stanima.constants[1], Stanima.constants[0]);
                    if (FlagSignals.waitFiveSecondsK()) {
                        this.stepDone = (Stanima.constants[1] != 0);
                        this.mapId = this.savedMapId;
                        this.mapSlot = this.savedMapSlot;
                        this.autoMove = this.savedAutoMove;
                        this.busy = (Stanima.constants[0] != 0);
                        return;
                    }
                    return;
                }
                // A map counts only when Config calls it valid or available; the first such map
                // becomes targetId.
                if (this.targetId < 0 && (Config.isValidMap(Config.mapId) || Config.isAvailable(Config.mapId))) {
                    this.targetId = Config.mapId;
                }
                // a new day has started: move on to the next state
                if (day != this.lastDay && hour >= Stanima.constants[4] && minute >= Stanima.constants[41]) {
                    // Hour and minute are tested separately: 02:30 and 05:45 pass, but 03:10 does
                    // not.
                    break;
                }
                // At the hunting spot; the saved slot must match posId unless busy is set.
                if (this.mapId == Config.mapId && (this.busy || this.mapSlot == Config.posId)) {
                    // Fewer than 5 free slots, with auto restore on, the config active and the map
                    // unlocked, hand control to advanceStep instead of hunting.
                    if (Character.autoRestore && GameConfig.isActive() && Character.countEmptySlots() < Stanima.constants[5] && !Config.isLocked(Config.mapId)) {
                        AutoSettings.advanceStep();
                        return;
                    }
                    // Without revive or buff mode, the character hunts buffIndex with the skill
                    // that pickHuntOption chooses.
                    if (!this.hsMode && !this.buffMode) {
                        this.setHunt(this.buffIndex, pickHuntOption(Character.huntMode, Character.huntRange, Character.huntSkill));
                        this.setRange(Stanima.constants[2]);
                    }
                    else {
                        final Character character = Character.getInstance();
                        // The buff target is the character of the first team entry, or null when
                        // there is no team.
                        final Character target = (World.teamEntries.size() > 0) ? FlagSignals.member(((TeamEntry)World.teamEntries.firstElement()).name) : null;
                        // Revive mode needs a party and ai code 6. Only the first passive marker
                        // of kind 4 is considered: if it has expired, or if the team holds no dead
                        // member, the breaks end the marker loop.
                        if (this.hsMode && World.teamEntries.size() > 0 && character.ai.code == Stanima.constants[42]) {
                            for (int passiveIndex = Stanima.constants[0]; passiveIndex < character.passiveList.size(); ++passiveIndex) {
                                final Marker marker;
                                if ((marker = (Marker)character.passiveList.elementAt(passiveIndex)) != null && marker.sprite.kind == Stanima.constants[38]) {
                                    if (!marker.isExpired()) {
                                        for (int memberIndex = Stanima.constants[0]; memberIndex < World.teamEntries.size(); ++memberIndex) {
                                            final TeamEntry entry;
                                            final Character owner;
                                            // Takes the first other party member on the map
                                            // whose hp is at or below 0. The player walks there,
                                            // revives them and walks back to the saved spot.
                                            // The sleeps give each move time to land.
                                            if ((entry = (TeamEntry)World.teamEntries.elementAt(memberIndex)).teamId != character.charId && (owner = FlagSignals.member(entry.name)) != null && owner.hp <= 0) {
                                                final int x = character.x;
                                                final int y = character.y;
                                                Character.moveTo(owner.x, owner.y);
                                                try {
                                                    Thread.sleep(500L);
                                                }
                                                catch (InterruptedException ex3) {
                                                    ex3.printStackTrace();
                                                }
                                                // The request goes out with the member's teamId.
                                                // Restarting the marker and calling applyCooldown
                                                // then put the item on its cooldown.
                                                Network.getInstance().sendPickup(entry.teamId);
                                                marker.startTime = System.currentTimeMillis();
                                                marker.flashing = (Stanima.constants[1] != 0);
                                                character.applyCooldown(World.itemCounts[marker.sprite.itemId], Stanima.constants[0]);
                                                try {
                                                    Thread.sleep(1000L);
                                                }
                                                catch (InterruptedException ex4) {
                                                    ex4.printStackTrace();
                                                }
                                                Character.moveTo(x, y);
                                                return;
                                            }
                                        }
                                        break;
                                    }
                                    break;
                                }
                            }
                        }
                        // Buff mode needs the item cooldown to be over, a target, and ai code 6.
                        // The first live kind-2 marker that passes the item rules is used, one per
                        // call, and the break then ends the loop.
                        if (this.buffMode && this.isBuffAvailable() && target != null && character.ai.code == Stanima.constants[42]) {
                            for (int passiveIndex = Stanima.constants[0]; passiveIndex < character.passiveList.size(); ++passiveIndex) {
                                final Marker marker2;
                                // Items 67 to 72 are skipped. Item 47 is used only while the
                                // target's hp is below autoDelay percent of maxHp. Worked:
                                // maxHp 2000 and autoDelay 50 give a 1000 threshold.
                                if ((marker2 = (Marker)character.passiveList.elementAt(passiveIndex)) != null && !marker2.isExpired() && marker2.sprite.kind == Stanima.constants[4] && (marker2.sprite.itemId < Stanima.constants[21] || marker2.sprite.itemId > Stanima.constants[43]) && (marker2.sprite.itemId != Stanima.constants[44] || target.hp < target.maxHp * Character.autoDelay / Stanima.constants[29])) {
                                    for (int debuffIndex = Stanima.constants[0]; debuffIndex < target.debuffList.size(); ++debuffIndex) {
                                        target.debuffList.elementAt(debuffIndex);
                                    }
                                    final int x2 = character.x;
                                    final int y2 = character.y;
                                    // The character steps to the target, uses the item and
                                    // flushes, then returns to the saved x and y after a
                                    // one-second sleep.
                                    Character.moveTo(target.x, target.y);
                                    Network.getInstance().useItem(marker2.sprite.itemId);
                                    Network.getInstance().sendFlush();
                                    marker2.startTime = System.currentTimeMillis();
                                    marker2.flashing = (Stanima.constants[1] != 0);
                                    character.applyCooldown(World.itemCounts[marker2.sprite.itemId], Stanima.constants[0]);
                                    try {
                                        Thread.sleep(1000L);
                                    }
                                    catch (InterruptedException ex5) {
                                        ex5.printStackTrace();
                                    }
                                    Character.moveTo(x2, y2);
                                    break;
                                }
                            }
                        }
                    }
                    final Monster found;
                    // Loot goes out only when more than 602000 ms (just over ten minutes) have
                    // passed, more than one slot is free and monster 38 is found.
                    if (System.currentTimeMillis() - this.lastUseTime > 602000L && Character.countEmptySlots() > Stanima.constants[1] && (found = World.findMonster(Stanima.constants[17])) != null) {
                        Network.getInstance().sendLoot(found.id);
                        this.lastUseTime = System.currentTimeMillis();
                        return;
                    }
                    return;
                }
                // Away from the spot, runStep walks back to mapId and mapSlot at targetX and
                // targetY.
                this.runStep(this.mapId, this.mapSlot, this.targetX, this.targetY);
                return;
            }
            case 1: {
                // The spawn fight runs only while a target name is set and for one hour from
                // stateTime; otherwise the state ends.
                if (GameConfig.targetName != null && System.currentTimeMillis() - this.stateTime < 3600000L) {
                    // Everything happens at map 1 slot 21; from anywhere else, runStep walks
                    // there.
                    if (Config.mapId == Stanima.constants[1] && Config.posId == Stanima.constants[45]) {
                        final Monster2 command = Monster2.findBySpawnId(Stanima.constants[1]);
                        final boolean isNamedPlayer = Character.getInstance().displayName.equals(GameConfig.targetName);
                        // Once waitingMenu is set, the named player ends the state and sends a
                        // chat line.
                        if (Stanima.waitingMenu && isNamedPlayer) {
                            this.nextState();
                            Network.getInstance().sendChat(phong.showString("sts"));
                            return;
                        }
                        // With no spawn yet, the character walks to monster 25 and waits up to
                        // 300000 ms (five minutes), and the named player then opens its menu.
                        if (command == null) {
                            final Monster monster;
                            Character.moveTo((monster = World.findMonster(Stanima.constants[46])).x, monster.y);
                            FlagSignals.waitUntilTimeout(300000L);
                            if (isNamedPlayer) {
                                World.selectMenu(Stanima.constants[46], World.mapName + Stanima.constants[1], Stanima.constants[0]);
                                FlagSignals.waitShortP();
                                try {
                                    Thread.sleep(2000L);
                                    return;
                                }
                                catch (InterruptedException ex2) {
                                    ex2.printStackTrace();
                                    return;
                                }
                            }
                            return;
                        }
                        // A spawn at full health gets menu option 2 and a two-second pause.
                        if (command.health >= command.maxHealth) {
                            World.selectMenu(Stanima.constants[46], World.mapName + Stanima.constants[1], Stanima.constants[4]);
                            FlagSignals.waitShortL();
                            try {
                                Thread.sleep(2000L);
                                return;
                            }
                            catch (InterruptedException ex6) {
                                ex6.printStackTrace();
                                return;
                            }
                        }
                        // For a wounded spawn, the named player enables the shared skill command
                        // and sends its skill id, level and index in chat.
                        if (isNamedPlayer) {
                            final SkillCommand skillCommand;
                            (skillCommand = GameConfig.skillCommand).reset();
                            skillCommand.enabled = (Stanima.constants[1] != 0);
                            GameConfig.setSkill(skillCommand);
                            Network.getInstance().sendChat(new StringBuffer(phong.showString("att ")).append(skillCommand.skillId).append(" ").append(skillCommand.skillLevel).append(" ").append(skillCommand.skillIndex).toString());
                            return;
                        }
                        return;
                    }
                    this.runStep(Stanima.constants[1], Stanima.constants[45], Stanima.constants[2], Stanima.constants[2]);
                    return;
                }
                this.nextState();
                return;
            }
            case 2: {
                // State 2 needs level 30 or more and lasts at most three hours (10800000 ms).
                if (Character.getInstance().level >= Stanima.constants[41] && System.currentTimeMillis() - this.stateTime < 10800000L) {
                    // The opening step at map 1 slot 21 stocks items, runs the Monday menu and
                    // picks the hunting map by level.
                    if (!this.stepDone) {
                        if (Config.mapId == Stanima.constants[1] && Config.posId == Stanima.constants[45]) {
                            if (Character.aimDirection <= Stanima.constants[19]) {
                                final int owned;
                                // Runs only when aimDirection is 50 or less. The item type is 29
                                // at exactly 50, otherwise 23 plus aimDirection/10, and missing
                                // tops the count up to 2. Worked: aimDirection 35 gives type 26,
                                // and owning 1 leaves 1 to request.
                                final int missing = ((owned = Character.countItemType((Character.aimDirection == Stanima.constants[19]) ? Stanima.constants[47] : (Stanima.constants[48] + Character.aimDirection / Stanima.constants[14]))) >= Stanima.constants[4]) ? Stanima.constants[0] : (Stanima.constants[4] - owned);
                                if (missing > 0) {
                                    World.selectMenu(Stanima.constants[38], Stanima.constants[0], Stanima.constants[0]);
                                    if (Character.aimDirection == Stanima.constants[19]) {
                                        // At 50 the command carries 7; otherwise it carries
                                        // aimDirection/10.
                                        Network.getInstance().sendCommand(Stanima.constants[49], Stanima.constants[50], missing);
                                    }
                                    else {
                                        Network.getInstance().sendCommand(Stanima.constants[49], Character.aimDirection / Stanima.constants[14], missing);
                                    }
                                    FlagSignals.waitShortJ();
                                }
                            }
                            // Field 7 is DAY_OF_WEEK and 2 is Monday, so menu 24 runs only on
                            // Mondays.
                            if (now.get(Stanima.constants[50]) == Stanima.constants[4]) {
                                World.selectMenu(Stanima.constants[27], Stanima.constants[1], Stanima.constants[0]);
                                try {
                                    Thread.sleep(2000L);
                                }
                                catch (InterruptedException ex7) {
                                    ex7.printStackTrace();
                                }
                            }
                            this.stepDone = (Stanima.constants[1] != 0);
                            final int level;
                            // Level 90 and up hands over to HighLevelHunt and sets finished, so
                            // later calls with stepDone set go to the stop branch.
                            if ((level = Character.getInstance().level) >= Stanima.constants[34]) {
                                FlagSignals.waitForLoad();
                                GameConfig.setTarget(new HighLevelHunt());
                                Stanima.finished = (Stanima.constants[1] != 0);
                                return;
                            }
                            // Map by level: below 40 gives 91, 40 to 49 gives 94, 50 to 59 gives
                            // 105, 60 to 69 gives 114, and 70 to 89 gives 125.
                            this.mapId = ((level >= Stanima.constants[6]) ? ((level >= Stanima.constants[19]) ? ((level >= Stanima.constants[7]) ? ((level >= Stanima.constants[20]) ? Stanima.constants[55] : Stanima.constants[54]) : Stanima.constants[53]) : Stanima.constants[52]) : Stanima.constants[51]);
                            // busy lets any slot of the map count, and autoMove off keeps the hunt
                            // in place. State 0 clears busy and restores autoMove after the cycle.
                            this.busy = (Stanima.constants[1] != 0);
                            this.autoMove = (Stanima.constants[0] != 0);
                            // Levels 60 to 69 stay here and send a follow request when there is
                            // more than one team entry; isReady reports true for this range.
                            if (level >= Stanima.constants[7] && level < Stanima.constants[20]) {
                                if (World.teamEntries.size() > Stanima.constants[1]) {
                                    Network.getInstance().sendFollow();
                                    return;
                                }
                                return;
                            }
                            // With a target name, the call waits for loading and stays. Without
                            // one, it breaks to nextState and moves straight to state 1.
                            if (GameConfig.targetName != null) {
                                FlagSignals.waitForLoad();
                                return;
                            }
                            break;
                        }
                        this.runStep(Stanima.constants[1], Stanima.constants[45], Stanima.constants[2], Stanima.constants[2]);
                        return;
                    }
                    // With the step done, the hunt runs on the chosen map with -1 for hunt, option
                    // and range until finished is set.
                    if (!Stanima.finished) {
                        if (Config.mapId == this.mapId) {
                            this.setHunt(Stanima.constants[2], Stanima.constants[2]);
                            this.setRange(Stanima.constants[2]);
                            return;
                        }
                        this.runStep(this.mapId, Stanima.constants[40], Stanima.constants[2], Stanima.constants[2]);
                        return;
                    }
                    // A finished run stops only on an available map: it selects the menu, sends
                    // stop and clears both flags. The step then repeats on the next call unless
                    // pending moves the cycle on.
                    if (!Config.isAvailable(Config.mapId)) {
                        return;
                    }
                    World.selectMenu(Stanima.constants[0], Stanima.constants[4], Stanima.constants[0]);
                    Network.getInstance().sendStop();
                    this.stepDone = (Stanima.constants[0] != 0);
                    Stanima.finished = (Stanima.constants[0] != 0);
                    if (!Stanima.pending) {
                        return;
                    }
                    break;
                }
                // A level under 30, or three hours passed, ends state 2.
                this.nextState();
                return;
            }
            case 3: {
                // The closing step at map 1 slot 21 runs menu 5 with a five-second wait and then
                // the Monday menu, and sets stepDone so the next call breaks to nextState.
                if (!this.stepDone) {
                    if (Config.mapId == Stanima.constants[1] && Config.posId == Stanima.constants[45]) {
                        World.selectMenu(Stanima.constants[5], Stanima.constants[1], Stanima.constants[0]);
                        if (FlagSignals.waitFiveSecondsK()) {
                            if (now.get(Stanima.constants[50]) == Stanima.constants[4]) {
                                World.selectMenu(Stanima.constants[27], Stanima.constants[1], Stanima.constants[0]);
                                try {
                                    Thread.sleep(2000L);
                                }
                                catch (InterruptedException ex) {
                                    ex.printStackTrace();
                                }
                            }
                            this.stepDone = (Stanima.constants[1] != 0);
                            return;
                        }
                        return;
                    }
                    this.runStep(Stanima.constants[1], Stanima.constants[45], Stanima.constants[2], Stanima.constants[2]);
                    return;
                }
                break;
            }
            default: {
                return;
            }
        }
        this.nextState();
    }
    
    /**
     * Moves state 0 to 2, 2 to 1, 1 to 3, and 3 or 4 to 0. It stamps stateTime on entry to 1, 2
     * and 3 and clears the per-state flags.
     */
    public final void nextState() {
        if (this.state == 0) {
            // lastDay is updated even when a locked map keeps the state at 0, so a locked day
            // waits for the next one.
            this.lastDay = MathUtil.now().get(Stanima.constants[5]);
            if (!Config.isLocked(this.mapId)) {
                this.state = Stanima.constants[4];
                this.stateTime = System.currentTimeMillis();
                // The state 0 spot is saved here and restored in state 0 after the cycle.
                this.savedMapId = this.mapId;
                this.savedMapSlot = this.mapSlot;
                this.savedAutoMove = this.autoMove;
                Stanima.pending = (Stanima.constants[0] != 0);
                this.stepDone = (Stanima.constants[0] != 0);
                Stanima.finished = (Stanima.constants[0] != 0);
            }
            return;
        }
        if (this.state == Stanima.constants[1]) {
            this.state = Stanima.constants[37];
            this.stateTime = System.currentTimeMillis();
            this.stepDone = (Stanima.constants[0] != 0);
            return;
        }
        if (this.state == Stanima.constants[4]) {
            this.state = Stanima.constants[1];
            this.stateTime = System.currentTimeMillis();
            Stanima.waitingMenu = (Stanima.constants[0] != 0);
            return;
        }
        if (this.state == Stanima.constants[37]) {
            this.state = Stanima.constants[0];
            this.stepDone = (Stanima.constants[0] != 0);
            // Returning from 3 also calls GameConfig.resetMap; returning from 4 does not.
            GameConfig.resetMap();
            return;
        }
        if (this.state == Stanima.constants[38]) {
            this.state = Stanima.constants[0];
            this.stepDone = (Stanima.constants[0] != 0);
        }
    }
    
    /**
     * The label follows the modes, with both modes checked before either alone; otherwise a
     * buffIndex inside Monster2.types adds that type's label.
     */
    public final String toString() {
        if (this.buffMode && this.hsMode) {
            return phong.showString("Stanima Buff HS");
        }
        if (this.buffMode) {
            return phong.showString("Stanima Buff");
        }
        if (this.hsMode) {
            return phong.showString("Stanima HS");
        }
        if (this.buffIndex >= 0 && this.buffIndex < Monster2.types.length) {
            return new StringBuffer(phong.showString("Stanima ")).append(Monster2.types[this.buffIndex].label).toString();
        }
        return phong.showString("Stanima");
    }
    
    static {
        (Stanima.constants = new int[56])[0] = (0x51 & (0x51 ^ 0xFFFFFFFF));
        // The entries 1, -1 and 2 serve across the class as the boolean true, the unset id and
        // state 2.
        Stanima.constants[1] = 1;
        Stanima.constants[2] = -1;
        Stanima.constants[3] = 11;
        Stanima.constants[4] = 2;
        Stanima.constants[5] = 5;
        Stanima.constants[6] = 40;
        Stanima.constants[7] = 60;
        Stanima.constants[8] = 34;
        Stanima.constants[9] = 32;
        Stanima.constants[10] = 35;
        Stanima.constants[11] = 52;
        Stanima.constants[12] = 48;
        Stanima.constants[13] = 14;
        Stanima.constants[14] = 10;
        Stanima.constants[15] = 15;
        Stanima.constants[16] = 68;
        Stanima.constants[17] = 38;
        Stanima.constants[18] = 16;
        Stanima.constants[19] = 50;
        Stanima.constants[20] = 70;
        Stanima.constants[21] = 67;
        Stanima.constants[22] = 44;
        Stanima.constants[23] = 43;
        Stanima.constants[24] = 80;
        Stanima.constants[25] = 41;
        Stanima.constants[26] = 59;
        Stanima.constants[27] = 24;
        Stanima.constants[28] = 45;
        Stanima.constants[29] = 100;
        Stanima.constants[30] = 19;
        Stanima.constants[31] = 17;
        Stanima.constants[32] = 36;
        Stanima.constants[33] = 54;
        Stanima.constants[34] = 90;
        Stanima.constants[35] = 143;
        Stanima.constants[36] = 141;
        Stanima.constants[37] = 3;
        Stanima.constants[38] = 4;
        Stanima.constants[39] = 12;
        Stanima.constants[40] = -2;
        Stanima.constants[41] = 30;
        Stanima.constants[42] = 6;
        Stanima.constants[43] = 72;
        Stanima.constants[44] = 47;
        Stanima.constants[45] = 21;
        Stanima.constants[46] = 25;
        Stanima.constants[47] = 29;
        Stanima.constants[48] = 23;
        Stanima.constants[49] = 9;
        Stanima.constants[50] = 7;
        Stanima.constants[51] = 91;
        Stanima.constants[52] = (1 ^ 0x5F);
        Stanima.constants[53] = 105;
        Stanima.constants[54] = 114;
        Stanima.constants[55] = 125;
    }
}
