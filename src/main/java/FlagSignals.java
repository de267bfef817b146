/**
 * Global flags for synchronizing game threads.
 */
public final class FlagSignals {

    /**
     * Index 1 is 0 because ~0xFFFFFFFF is 0, so "constants[1] != 0" is always false and
     * "constants[0] != 0" always true. Index 2 is the 100-unit range used by allNamesServed().
     */
    private static int[] constants = {1, 0x39 & ~0xFFFFFFFF, 100};

    public static boolean readyA = constants[1] != 0;
    private static boolean loadDoneC = constants[1] != 0;
    private static boolean syncD = constants[1] != 0;
    /** Panel count snapshot taken by waitForWindowOpen() before it waits. */
    private static int lastWaitValue;

    /**
     * Every wait and notify in this class shares this one monitor, so any notify wakes all current
     * waiters, not only the one paired with its flag.
     */
    private static Object lock = new Object();

    public static boolean enabledB = constants[1] != 0;
    private static boolean pendingG = constants[1] != 0;
    private static boolean pendingH = constants[1] != 0;
    private static boolean pendingI = constants[1] != 0;
    private static boolean pendingJ = constants[1] != 0;
    private static boolean pendingK = constants[1] != 0;
    private static boolean pendingL = constants[1] != 0;
    private static boolean pendingM = constants[1] != 0;
    private static boolean pendingN = constants[1] != 0;
    private static boolean pendingP = constants[1] != 0;
    private static boolean pendingQ = constants[1] != 0;
    private static boolean pendingR = constants[1] != 0;
    private static boolean pendingS = constants[1] != 0;
    /** Set to make the running waitLongQ() report no wake. */
    public static boolean cancelled;

    /**
     * Blocks indefinitely until notifyH() is called.
     */
    public static void waitForever() {
        // The flag is raised inside the monitor, so a notifyH() that sees it can only notify
        // once this wait has begun. The wait has no timeout, and an interrupt also ends it.
        synchronized (lock) {
            pendingH = constants[0] != 0;
            try {
                lock.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    public static void notifyA() {
        // Each notify method acts only while its flag is raised and lowers it afterwards, so a
        // repeated call does nothing until the matching wait runs again.
        if (readyA) {
            synchronized (lock) {
                lock.notifyAll();
                readyA = constants[1] != 0;
            }
        }
    }

    /**
     * Checks if every name in GameConfig.expectedNames is a member of the party (World.teamEntries).
     *
     * @return true if all expected names are present
     */
    public static boolean allNamesPresent() {
        // An empty expectedNames list yields true. Names are matched with equals(), so case and
        // spacing must agree exactly.
        for (int i = constants[1]; i < GameConfig.expectedNames.size(); i++) {
            String expectedName = (String) GameConfig.expectedNames.elementAt(i);
            boolean found = constants[1] != 0;
            for (int j = constants[1]; j < World.teamEntries.size(); j++) {
                TeamEntry entry = (TeamEntry) World.teamEntries.elementAt(j);
                if (entry.name.equals(expectedName)) {
                    found = constants[0] != 0;
                    break;
                }
            }
            if (!found) {
                return constants[1] != 0;
            }
        }
        return constants[0] != 0;
    }

    /**
     * Blocks until notifyC() is called or 2 seconds elapse.
     */
    public static void waitShortC() {
        // An interrupt is swallowed and simply ends the wait early, like a notify or the 2-second
        // timeout.
        synchronized (lock) {
            loadDoneC = constants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void notifyH() {
        if (pendingH) {
            synchronized (lock) {
                lock.notifyAll();
                pendingH = constants[1] != 0;
            }
        }
    }

    public static void waitShortI() {
        synchronized (lock) {
            pendingI = constants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void notifyD() {
        if (syncD) {
            synchronized (lock) {
                lock.notifyAll();
                syncD = constants[1] != 0;
            }
        }
    }

    /**
     * Polls every 2 seconds until all expected names are present, up to 60 seconds.
     */
    public static void waitUntilReady() {
        // With no group the method returns at once without checking any names.
        if (GameConfig.group != null) {
            long start = System.currentTimeMillis();
            // Names are tested before the clock, so a final check still runs once the 60 seconds
            // have passed. Progress is only seen every 2 seconds.
            while (!allNamesPresent() && System.currentTimeMillis() - start < 60000L) {
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt is a stop request: keep it for the caller and stop polling.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public static boolean waitLongQ() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            pendingQ = constants[0] != 0;
            try {
                lock.wait(20000L);
            } catch (InterruptedException e) {
            }
        }
        // A cancellation overrides a notify and is consumed here, so the next call starts
        // uncancelled.
        if (cancelled) {
            cancelled = constants[1] != 0;
            return constants[1] != 0;
        }
        // Returns true when woken early, false once the full 20 seconds elapsed. Being woken after
        // 3000 ms gives true. Any notify on the shared lock or an interrupt counts as a wake.
        if (System.currentTimeMillis() - start < 20000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public static void notifyG() {
        if (pendingG) {
            synchronized (lock) {
                lock.notifyAll();
                pendingG = constants[1] != 0;
            }
        }
    }

    public static void notifyK() {
        if (pendingK) {
            synchronized (lock) {
                lock.notifyAll();
                pendingK = constants[1] != 0;
            }
        }
    }

    /**
     * After a purchase: notifyJ runs when the server's bag reply to it arrives.
     */
    public static void waitShortJ() {
        synchronized (lock) {
            pendingJ = constants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void notifyQ() {
        if (pendingQ) {
            synchronized (lock) {
                lock.notifyAll();
                pendingQ = constants[1] != 0;
            }
        }
    }

    public static void notifyM() {
        if (pendingM) {
            synchronized (lock) {
                lock.notifyAll();
                pendingM = constants[1] != 0;
            }
        }
    }

    /**
     * Waits for an NPC's dialog: notifyK runs when the server sends the NPC's menu rows.
     */
    public static boolean waitFiveSecondsK() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            pendingK = constants[0] != 0;
            try {
                lock.wait(5000L);
            } catch (InterruptedException e) {
            }
        }
        // This uses the same elapsed-time rule as waitLongQ() with a 5-second limit, but without
        // the cancellation check.
        if (System.currentTimeMillis() - start < 5000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public static void notifyS() {
        if (pendingS) {
            synchronized (lock) {
                lock.notifyAll();
                pendingS = constants[1] != 0;
            }
        }
    }

    /**
     * Polls every 2 seconds until all expected names are in range, up to a custom timeout.
     */
    public static void waitUntilTimeout(long maxMillis) {
        if (GameConfig.group != null) {
            long start = System.currentTimeMillis();
            // A maxMillis of zero or less still runs allNamesServed() once before giving up.
            while (!allNamesServed() && System.currentTimeMillis() - start < maxMillis) {
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt is a stop request: keep it for the caller and stop polling.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public static void notifyL() {
        if (pendingL) {
            synchronized (lock) {
                lock.notifyAll();
                pendingL = constants[1] != 0;
            }
        }
    }

    public static boolean waitHalfSecondA() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            readyA = constants[0] != 0;
            try {
                lock.wait(500L);
            } catch (InterruptedException e) {
            }
        }
        // A wake after 499 ms counts as signalled. Reaching 500 ms counts as a timeout.
        if (System.currentTimeMillis() - start < 500L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * After an NPC answer or an item use: up to 2 seconds, woken by notifyN when the server's quest
     * or bag reply arrives.
     */
    public static void waitShortN() {
        synchronized (lock) {
            pendingN = constants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void notifyP() {
        if (pendingP) {
            synchronized (lock) {
                lock.notifyAll();
                pendingP = constants[1] != 0;
            }
        }
    }

    public static void notifyC() {
        if (loadDoneC) {
            synchronized (lock) {
                lock.notifyAll();
                loadDoneC = constants[1] != 0;
            }
        }
    }

    /**
     * Polls every 2 seconds until all expected names have their entity
     * assigned, up to 5 minutes.
     */
    public static void waitForLoad() {
        if (GameConfig.group != null) {
            long start = System.currentTimeMillis();
            while (true) {
                // This starts true and is cleared by the first name whose first matching effect
                // has no entity yet.
                boolean allLoaded = constants[0] != 0;
                for (int i = constants[1]; i < GameConfig.expectedNames.size(); i++) {
                    String expectedName = (String) GameConfig.expectedNames.elementAt(i);
                    boolean found = constants[1] != 0;
                    for (int j = constants[1]; j < World.teamEntries.size(); j++) {
                        TeamEntry entry = (TeamEntry) World.teamEntries.elementAt(j);
                        if (entry.name.equals(expectedName)) {
                            // Only the first effect with the matching name is examined. A later
                            // duplicate that has an entity does not count.
                            if (member(entry.name) != null) {
                                found = constants[0] != 0;
                            }
                            break;
                        }
                    }
                    if (!found) {
                        allLoaded = constants[1] != 0;
                        break;
                    }
                }
                // 300000 ms is 5 minutes. The check runs after each scan, so a fully loaded world
                // ends the loop without sleeping.
                if (allLoaded || System.currentTimeMillis() - start >= 300000L) {
                    break;
                }
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt is a stop request: keep it for the caller and stop polling.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Waits 7 seconds for notifyM or timeout.
     */
    public static boolean waitSevenSecondsM() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            pendingM = constants[0] != 0;
            try {
                lock.wait(7000L);
            } catch (InterruptedException e) {
            }
        }
        if (System.currentTimeMillis() - start < 7000L) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * After a menu row that moves the character: notifyP runs when the new map arrives.
     */
    public static void waitShortP() {
        synchronized (lock) {
            pendingP = constants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void notifyJ() {
        if (pendingJ) {
            synchronized (lock) {
                lock.notifyAll();
                pendingJ = constants[1] != 0;
            }
        }
    }

    /**
     * Checks if every expected name has a loaded entity within 100 units
     * of the local character.
     */
    public static boolean allNamesServed() {
        for (int i = constants[1]; i < GameConfig.expectedNames.size(); i++) {
            String expectedName = (String) GameConfig.expectedNames.elementAt(i);
            boolean served = constants[1] != 0;
            for (int j = constants[1]; j < World.teamEntries.size(); j++) {
                TeamEntry entry = (TeamEntry) World.teamEntries.elementAt(j);
                if (entry.name.equals(expectedName)) {
                    // A distance of exactly 100 still counts as served. An entry without an entity
                    // fails whatever its distance.
                    Character entity = member(entry.name);
                    if (entity != null && MathUtil.distance(Character.getInstance().x, Character.getInstance().y, entity.x, entity.y) <= constants[2]) {
                        served = constants[0] != 0;
                    }
                    break;
                }
            }
            if (!served) {
                return constants[1] != 0;
            }
        }
        return constants[0] != 0;
    }

    public static void notifyI() {
        if (pendingI) {
            synchronized (lock) {
                lock.notifyAll();
                pendingI = constants[1] != 0;
            }
        }
    }

    public static void waitHalfSecondG() {
        synchronized (lock) {
            pendingG = constants[0] != 0;
            try {
                lock.wait(500L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void waitShortD() {
        synchronized (lock) {
            syncD = constants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Wakes all waiters, clears every flag and reloads Config.
     */
    public static void resetAllFlags() {
        // Waiters are woken and the flags lowered under the lock, so later notify calls do
        // nothing until a wait raises a flag again.
        synchronized (lock) {
            lock.notifyAll();
            readyA = constants[1] != 0;
            syncD = constants[1] != 0;
            loadDoneC = constants[1] != 0;
            pendingJ = constants[1] != 0;
            pendingL = constants[1] != 0;
            pendingN = constants[1] != 0;
            pendingH = constants[1] != 0;
            pendingI = constants[1] != 0;
            pendingP = constants[1] != 0;
            enabledB = constants[1] != 0;
            pendingM = constants[1] != 0;
            pendingR = constants[1] != 0;
            pendingS = constants[1] != 0;
            pendingK = constants[1] != 0;
            pendingQ = constants[1] != 0;
            pendingG = constants[1] != 0;
        }

        // The settings are disabled, then read again.
        GameConfig.enabled = constants[1] != 0;
        GameConfig.loadSettings();
    }

    public static void notifyR() {
        if (pendingR) {
            synchronized (lock) {
                lock.notifyAll();
                pendingR = constants[1] != 0;
            }
        }
    }

    public static void notifyN() {
        if (pendingN) {
            synchronized (lock) {
                lock.notifyAll();
                pendingN = constants[1] != 0;
            }
        }
    }

    public static void waitThreeSecondsS() {
        synchronized (lock) {
            pendingS = constants[0] != 0;
            try {
                lock.wait(3000L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * After the row that leaves a place: notifyL runs when the new map arrives.
     */
    public static void waitShortL() {
        synchronized (lock) {
            pendingL = constants[0] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Waits up to 3 seconds for a notifyR signal.
     *
     * @return false only if the panel exists and its count did not grow during the wait
     */
    public static boolean waitForWindowOpen() {
        // The snapshot is taken before pendingR is raised, so the check below measures growth
        // during the wait only. A missing panel counts as 0.
        lastWaitValue = AutoSettings.panel != null ? AutoSettings.panel.count : constants[1];
        synchronized (lock) {
            pendingR = constants[0] != 0;
            try {
                lock.wait(3000L);
            } catch (InterruptedException e) {
            }
        }
        // A panel that appears during the wait with count 0 also returns false. A panel that is
        // missing afterwards always gives true.
        if (AutoSettings.panel != null && AutoSettings.panel.count <= lastWaitValue) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    /**
     * The party member of this name as loaded on the map (the own character or one of
     * World.players), or null while it is not there.
     */
    static Character member(String name) {
        if (Character.getInstance().displayName.equals(name)) {
            return Character.getInstance();
        }
        for (int i = constants[1]; i < World.players.size(); i++) {
            Character c = (Character) World.players.elementAt(i);
            if (c.displayName.equals(name)) {
                return c;
            }
        }
        return null;
    }
}
