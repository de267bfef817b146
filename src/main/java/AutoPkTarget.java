import java.util.Vector;

public final class AutoPkTarget extends AutoSettings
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
		return String.valueOf(GameConfig.ancientVillagePkMode == 0 ? phong.showString("Auto PK: Tất cả") : phong.showString("Auto PK: Danh sách"));
	}

	public final void update()
	{
	    if (AutoSettings.isActive()) {
	        if (Character.autoAlpha) {
	            AutoSettings.setActive(constants[0] != 0);
	            return;
	        }
	    } else {
	        boolean shouldHideItem = (Config.isEventMap(Config.mapId) || Config.isBattleMap(Config.mapId)) &&
	                (mapId == constants[1] || mapId == constants[2] || mapId == constants[3] ||
	                 mapId == constants[4] || mapId == constants[5]);

	        if (shouldHideItem) {
	            World.getInstance().stopActions();
	            GameConfig.pause(200L);

	            if (Character.getInstance().stateFlags > 0) {
	                Animation skill = Character.findItem(constants[6]);
	                if (skill != null && skill.info.typeId == constants[6]) {
	                    System.out.println(phong.showString("Dung hoan luong chi thao"));
	                    Network.getInstance().useItem(skill.index);
	                    GameConfig.pause(100L);
	                }
	                return;
	            }
	        }

	        if (mapId == Config.mapId && mapSlot == Config.posId) {

	            if (Character.getInstance().alignment != constants[7]) {
	                Network.getInstance().setAlignment(constants[7]);
	            }

	            Vector players = World.players;
	            Character closestPlayer = null;
	            double closestDist = Double.MAX_VALUE;

	            for (int i = constants[8]; i < players.size(); i++) {
	                Character player = (Character) players.elementAt(i);
	                if (player != null && player.hp > 0) {

	                    boolean isInAutoPkList = false;

	                    // In list mode only players whose name contains an entry of the list are targeted
	                    if (GameConfig.ancientVillagePkMode == constants[0]) {
	                        String playerName = player.displayName;
	                        String[] whitelist = StringUtil.split(GameConfig.ancientVillagePkNames, phong.showString(";"));
	                        for (int j = constants[8]; j < whitelist.length; j++) {
	                            if (playerName.toLowerCase().indexOf(whitelist[j]) != constants[9]) {
	                                isInAutoPkList = true;
	                                break;
	                            }
	                        }
	                    }

	                    if (!isInAutoPkList && GameConfig.ancientVillagePkMode != 0) {
	                        continue;
	                    }

	                    double distance = Math.sqrt(
	                        (Character.getInstance().x - player.x) * (Character.getInstance().x - player.x) +
	                        (Character.getInstance().y - player.y) * (Character.getInstance().y - player.y)
	                    );

	                    // The weakest player is taken; of players with the same health, the nearest.
	                    if (closestPlayer == null || player.hp < closestPlayer.hp) {
	                        closestPlayer = player;
	                        closestDist = distance;
	                    }

	                    if (player.hp == closestPlayer.hp && distance < closestDist) {
	                        closestPlayer = player;
	                        closestDist = distance;
	                    }
	                }
	            }

	            if (closestPlayer == null) return;

	            Character.getInstance().leader = closestPlayer;

	            boolean shouldDelay =
	                Math.abs(Character.getInstance().x - closestPlayer.x) <= constants[10] &&
	                Math.abs(Character.getInstance().y - closestPlayer.y) <= constants[10];

	            if (shouldDelay || System.currentTimeMillis() - lastActionTime < 500L) {
	                try {
	                    ObjectList vector = new ObjectList();
	                    vector.addElement(Character.getInstance().leader);
	                    Network.getInstance().attack(new ObjectList(), vector, constants[11]);
	                } catch (Exception e) {}
	                return;
	            }

	            Character.moveTo(closestPlayer.x, closestPlayer.y);
	        } else {
	            runStep(mapId, mapSlot, targetX, targetY);
	        }
	    }
	}

}
