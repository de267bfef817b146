public final class BossWaitMode extends AutoMode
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
	    String[] parts = Config.split(command, " ");

	    try {
	        if (parts[constants[0]].equals(phong.showString("BOSS"))) {
	            Config.bossMapId = Integer.parseInt(parts[constants[1]]);
	            Config.bossPointId = Integer.parseInt(parts[constants[2]]);
	            Config.bossZone = Integer.parseInt(parts[constants[3]]);
	            bossWaiting = constants[0] != 0;
	        }
	    } catch (Exception e) {
	    }
	}

	public final String toString()
	{
		return phong.showString("Chờ boss");
	}
	
	public final void reset()
	{
		super.reset();
		mapId = MapState.mapId;
		zoneId = MapState.zoneId;
	}
	
	public final void tick()
	{
	    if (AutoMode.isPaused()) {
	        if (GameChar.autoAlpha) {
	            AutoMode.setPaused(constants[1] != 0);
	            return;
	        }
	    } else {
	        if (mapId != MapState.mapId || zoneId != MapState.zoneId) {
	            travelTo(mapId, zoneId, targetX, targetY);
	            return;
	        }

	        if (bossWaiting) {
	            if (System.currentTimeMillis() - lastTime >= 5000L) {
	                GameWorld.showInfo(phong.showString("Chờ boss!"));
	                lastTime = System.currentTimeMillis();
	            }
	        } else {
	            Config.holdPosition = constants[0] != 0;
	            Config.pickUpItems = constants[1] != 0;
	            GameChar.autoLock = constants[1] != 0;
	            Config.setZoneList(String.valueOf(Config.bossZone));
	            GameWorld.showInfo(phong.showString("Bật hút vật phẩm và đánh chuyển khu"));

	            Config.goToMap(Config.bossMapId, Config.bossPointId);

	            if (GameWorld.teamEntries.size() > 0 &&
	                ((TeamEntry) GameWorld.teamEntries.firstElement()).teamId == GameChar.getMyChar().team) {

	                Config.linkInfo.enabled = constants[1] != 0;

	                Service.getInstance().chat(
	                    phong.showString("ts ") +
	                    Config.linkInfo.prefix +
	                    " " +
	                    Config.bossZone +
	                    " " +
	                    Config.linkInfo.suffix
	                );
	            }
	        }
	    }
	}
}
