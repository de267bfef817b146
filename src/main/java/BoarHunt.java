/**
 * Drives a boar hunt tied to quest 20, taking every number from the constants table filled in the
 * static block. A dead character sets the AutoSettings active flag and returns, and a quest other
 * than 20, or one on its last step, stops the GameConfig run. Off map 74 it walks there through
 * runStep. On the map it sets the hunt to 69 and -1 with range 221, uses slot 17 when energy is
 * below half of max, and uses slot 16 below three quarters of hp unless a type-21 debuff with at
 * least 2 seconds left is on. The constructor snapshots the position.
 */
public final class BoarHunt extends AutoSettings {
    private static int[] constants;
    
    /**
     * Pauses when hp reaches 0; stops when the quest (questId) is not 20 or
     * is on its last step.
     */
    public final void update() {
        final Character character;
        if ((character = Character.getInstance()).hp <= 0) {
            AutoSettings.setActive(BoarHunt.constants[0] != 0);
            return;
        }
        if (character.questId != BoarHunt.constants[1] || character.quest.step >= character.quest.steps.length - BoarHunt.constants[0]) {
            GameConfig.stop();
            return;
        }
        if (Config.mapId != BoarHunt.constants[2]) {
            this.runStep(BoarHunt.constants[2], BoarHunt.constants[13], BoarHunt.constants[4], BoarHunt.constants[4]);
            return;
        }
        this.setHunt(BoarHunt.constants[3], BoarHunt.constants[4]);
        this.setRange(BoarHunt.constants[5]);
        if (Character.getInstance().currentEnergy < Character.getInstance().maxEnergy / BoarHunt.constants[6]) {
            Character.getInstance().tryActivateSlot(BoarHunt.constants[7]);
        }
        // Multiplying before dividing keeps the 3/4 threshold exact in integers; e.g. maxHp 1000
        // gives 750.
        if (Character.getInstance().hp < Character.getInstance().maxHp * BoarHunt.constants[8] / BoarHunt.constants[9]) {
            final int nowSec = (int)(System.currentTimeMillis() / 1000L);
            for (int i = BoarHunt.constants[10]; i < Character.getInstance().debuffList.size(); ++i) {
                final Effect2 effect;
                // remaining counts seconds from startSec; e.g. remaining 10 and started 9 seconds
                // ago leaves 1, under 2, so the search goes on.
                if ((effect = (Effect2)Character.getInstance().debuffList.elementAt(i)).skill.typeId == BoarHunt.constants[11] && effect.remaining - (nowSec - effect.startSec) >= BoarHunt.constants[6]) {
                    return;
                }
            }
            Character.getInstance().tryActivateSlot(BoarHunt.constants[12]);
        }
    }
    
    public BoarHunt() {
        super.snapshotPosition();
    }
    
    public final String toString() {
        return phong.showString("\u0110\u00e1nh Heo");
    }
    
    static {
        (BoarHunt.constants = new int[14])[0] = 1;
        BoarHunt.constants[1] = 20;
        BoarHunt.constants[2] = 74;
        BoarHunt.constants[3] = 69;
        BoarHunt.constants[4] = -1;
        BoarHunt.constants[5] = 221;
        BoarHunt.constants[6] = 2;
        BoarHunt.constants[7] = 17;
        BoarHunt.constants[8] = 3;
        BoarHunt.constants[9] = 4;
        BoarHunt.constants[10] = (0x25 & (0x25 ^ 0xFFFFFFFF));
        BoarHunt.constants[11] = 21;
        BoarHunt.constants[12] = 16;
        BoarHunt.constants[13] = -2;
    }
}
