public final class BossWaitMode extends AutoSettings
{
	private long lastTime;
	public static boolean bossWaiting;
	private static int[] constants = new int[4];

	static {
	    constants[0] = 0x41 & (0x41 ^ 0xFFFFFFFF);
	    constants[1] = 1;
	    constants[2] = 2;
	    constants[3] = 3;

	    bossWaiting = constants[1] != 0;
	}

	public static void parseBossCommand(String command) {
	    String[] parts = StringUtil.split(command, " ");

	    try {
	        if (parts[constants[0]].equals(phong.showString("BOSS"))) {
	            GameConfig.bossMapId = Integer.parseInt(parts[constants[1]]);
	            GameConfig.bossPointId = Integer.parseInt(parts[constants[2]]);
	            GameConfig.bossZone = Integer.parseInt(parts[constants[3]]);
	            bossWaiting = constants[0] != 0;
	        }
	    } catch (Exception e) {
	    }
	}

	public final String toString()
	{
		return phong.showString("Chờ boss");
	}
	
	public final void update()
	{
	    if (AutoSettings.isActive()) {
	        if (Character.autoAlpha) {
	            AutoSettings.setActive(constants[1] != 0);
	            return;
	        }
	    } else {
	        if (mapId != Config.mapId || mapSlot != Config.posId) {
	            runStep(mapId, mapSlot, targetX, targetY);
	            return;
	        }

	        if (bossWaiting) {
	            if (System.currentTimeMillis() - lastTime >= 5000L) {
	                Game.showMessage(phong.showString("Chờ boss!"));
	                lastTime = System.currentTimeMillis();
	            }
	        } else {
	            GameConfig.holdPosition = constants[0] != 0;
	            GameConfig.pickUpItems = constants[1] != 0;
	            Character.autoLock = constants[1] != 0;
	            GameConfig.setZoneList(String.valueOf(GameConfig.bossZone));
	            Game.showMessage(phong.showString("Bật hút vật phẩm và đánh chuyển khu"));

	            Config.goToMap(GameConfig.bossMapId, GameConfig.bossPointId);
	            runStep(GameConfig.bossMapId, GameConfig.bossZone, -1, -1);
	            // The boss's place becomes the place to wait at for the next announcement.
	            snapshotPosition();
	            bossWaiting = true;

	            if (World.teamEntries.size() > 0 &&
	                ((TeamEntry) World.teamEntries.firstElement()).teamId == Character.getInstance().charId) {

	                GameConfig.relay.sent = constants[1] != 0;

	                Network.getInstance().sendChat(
	                    phong.showString("ts ") +
	                    GameConfig.relay.channel +
	                    " " +
	                    GameConfig.bossZone +
	                    " " +
	                    GameConfig.relay.code
	                );
	            }
	        }
	    }
	}
}
