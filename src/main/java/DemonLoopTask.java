public final class DemonLoopTask implements Runnable
{
	private World world;
	private static int[] constants = new int[8];

	static {
	    constants[0] = 0;
	    constants[1] = 6;
	    constants[2] = 10;
	    constants[3] = 120;
	    constants[4] = 24;
	    constants[5] = 2;
	    constants[6] = 60;
	    constants[7] = 1;
	}
	
	
	public final void run()
	{
		SpeechBubble.show(phong.showString("Diệt ma"), Character.getInstance());
		
		for (int i = constants[0]; i < constants[1]; ++i)
		{
			try
			{
				Thread.sleep(1000L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			// Pick the option from the cell states of this round
			int choice;
			if (this.world.cells[i * constants[2] + constants[3]] >>> constants[4] != 0)
			{
				choice = constants[5];
			}
			else
			{
				int columnCount = constants[0];
				int rowCount = constants[0];

				int k;
				for (k = constants[0]; k < constants[2]; ++k)
				{
					if (this.world.cells[i * constants[2] + k] >>> constants[4] != 0)
					{
						++rowCount;
					}
				}

				for (k = constants[0]; k < constants[2]; ++k)
				{
					if (this.world.cells[i * constants[2] + k * constants[6]] >>> constants[4] != 0)
					{
						++columnCount;
					}
				}

				if (rowCount < columnCount)
				{
					choice = constants[7];
				}
				else
				{
					choice = constants[0];
				}
			}

			SpeechBubble.show(phong.showString("Diệt ma: ") + this.world.optionNames[choice], Character.getInstance());
			World.chooseOption(this.world, (byte)choice);
		}

	}

	public DemonLoopTask(World world)
	{
		this.world = world;
	}
}
