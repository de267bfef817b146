/**
 * Selects the given index (clamped to the list bounds) in Config, then runs cleanup.
 */
public final class ScrollTask implements Runnable {
	private static int[] constants = { 0, 1 };
	private final int index;

	ScrollTask(int index) {
		this.index = index;
	}

	public final void run() {
		try {
			int target = this.index;
			// Out-of-range indexes are clamped, but with an empty list the upper clamp yields -1.
			if (target < 0)
				target = constants[0];
			if (target >= Config.items.size())
				target = Config.items.size() - constants[1];
			Config.selectIndex(target);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Cleanup runs even when selection throws, because that exception is caught above.
		System.gc();
		if (NetworkClient.getInstance().connected)
			World.getInstance().flush();
		Game.reset();
		Game.running = constants[0] != 0;
	}
}
