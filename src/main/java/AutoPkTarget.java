import java.util.Vector;

public final class AutoPkTarget extends AutoMode
{	
	private static int[] constants = new int[12];

	static {
	    constants[0] = 1;
	    constants[1] = 134;
	    constants[2] = 135;
	    constants[3] = 136;
	    constants[4] = 137;
	    constants[5] = 138;
	    constants[6] = 257;
	    constants[7] = 3;
	    constants[8] = 0;
	    constants[9] = -1;
	    constants[10] = 40;
	    constants[11] = 2;
	}

	public final String toString()
	{
		return String.valueOf(Config.pkMode == 0 ? phong.showString("Auto PK: Tất cả") : phong.showString("Auto PK: Danh sách"));
	}

	public final void tick()
	{
	    if (AutoMode.isPaused()) {
	        if (GameChar.autoAlpha) {
	            AutoMode.setPaused(constants[0] != 0);
	            return;
	        }
	    } else {
	        boolean shouldHideItem = (MapState.isEventMap(MapState.mapId) || MapState.isBattleMap(MapState.mapId)) &&
	                (mapId == constants[1] || mapId == constants[2] || mapId == constants[3] ||
	                 mapId == constants[4] || mapId == constants[5]);

	        if (shouldHideItem) {
	            GameWorld.getInstance().stopActions();
	            Config.sleep(200L);

	            if (GameChar.getMyChar().stateFlags > 0) {
	                ItemSlot skill = GameChar.findItem(constants[6]);
	                if (skill != null && skill.template.id == constants[6]) {
	                    System.out.println(phong.showString("Dung hoan luong chi thao"));
	                    Service.getInstance().useItem(skill.index);
	                    Config.sleep(100L);
	                }
	                return;
	            }
	        }

	        if (mapId == MapState.mapId && zoneId == MapState.zoneId) {

	            if (GameChar.getMyChar().alignment != constants[7]) {
	                Service.getInstance().setAlignment(constants[7]);
	            }

	            Vector players = GameWorld.players;
	            GameChar closestPlayer = null;
	            double closestDist = Double.MAX_VALUE;

	            for (int i = constants[8]; i < players.size(); i++) {
	                GameChar player = (GameChar) players.elementAt(i);
	                if (player != null && player.exp2 > 0) {

	                    boolean isInAutoPkList = false;

	                    // In list mode only players whose name contains an entry of the list are targeted
	                    if (Config.pkMode == constants[0]) {
	                        String playerName = player.displayName;
	                        String[] whitelist = Config.splitList(Config.pkNameList, phong.showString(";"));
	                        for (int j = constants[8]; j < whitelist.length; j++) {
	                            if (playerName.toLowerCase().indexOf(whitelist[j]) != constants[9]) {
	                                isInAutoPkList = true;
	                                break;
	                            }
	                        }
	                    }

	                    if (!isInAutoPkList && Config.pkMode != 0) {
	                        continue;
	                    }

	                    double distance = Math.sqrt(
	                        (GameChar.getMyChar().x - player.x) * (GameChar.getMyChar().x - player.x) +
	                        (GameChar.getMyChar().y - player.y) * (GameChar.getMyChar().y - player.y)
	                    );

	                    if (closestPlayer == null || player.exp2 < closestPlayer.exp2) {
	                        closestPlayer = player;
	                    }

	                    if (distance < closestDist) {
	                        closestPlayer = player;
	                        closestDist = distance;
	                    }
	                }
	            }

	            if (closestPlayer == null) return;

	            GameChar.getMyChar().leader = closestPlayer;

	            boolean shouldDelay =
	                Math.abs(GameChar.getMyChar().x - closestPlayer.x) <= constants[10] &&
	                Math.abs(GameChar.getMyChar().y - closestPlayer.y) <= constants[10];

	            if (shouldDelay || System.currentTimeMillis() - lastActionTime < 500L) {
	                try {
	                    TargetVector vector = new TargetVector();
	                    vector.addElement(GameChar.getMyChar().leader);
	                    Service.getInstance().attack(new TargetVector(), vector, constants[11]);
	                } catch (Exception e) {}
	                return;
	            }

	            GameChar.moveTo(closestPlayer.x, closestPlayer.y);
	        } else {
	            travelTo(mapId, zoneId, targetX, targetY);
	        }
	    }
	}

	public final void reset()
	{
		super.reset();
		mapId = MapState.mapId;
		zoneId = MapState.zoneId;
	}

}
