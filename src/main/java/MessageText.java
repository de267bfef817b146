public final class MessageText {
	private static int[] constants;

	public int flags;
	public String title;
	public String result;
	public String prefix;
	public String body;
	public String suffix;
	public int color;
	public int width;
	public int height;
	public int lineIndex;
	public int lineCount;
	public int x;
	public int y;
	public Animation[] options;
	public int style;
	public int selected;

	static {
		constants = new int[7];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
		constants[3] = 3;
		constants[4] = 4;
		constants[5] = 5;
		constants[6] = 6;
	}

	/**
	 * Builds result from comma-separated lines of the form value,type,amount,extra;
	 * malformed lines are skipped.
	 */
	public final void parseLines(String input) {
		// Lines are split on a literal newline, while fields use the separator from
		// phong.showString.
		String[] lines = StringUtil.split(input, "\n");
		// This is reset first, so repeated calls replace the text rather than append to it.
		this.result = "";

		try {
			for (int i = constants[0]; i < lines.length; i++) {
				String lineStr = lines[i].trim();
				// Blank and whitespace-only lines are skipped and add nothing to result.
				if (!lineStr.equals("")) {
					try {
						String[] fields = StringUtil.split(lineStr, phong.showString(","));
						// Field 0 is the text, field 1 the numeric type, field 2 the amount passed
						// through StringUtil.formatValue, and field 3 is appended as is. Too few
						// fields or a non-numeric type or amount throws, and only that line is dropped.
						String value = fields[constants[0]];

						int type = Integer.parseInt(fields[constants[1]]);
						// Types 0 to 5 pick the label rewardLabels[type + 1], and rewardLabels[0] always
						// separates amount and extra. Types 0 and 4 put no space before the label.
						// Any other type keeps the bare text.
						if (type == 0) {
							value = new StringBuffer(phong.showString("c0")).append(value).toString();
							value = new StringBuffer().append(value).append(GameStrings.rewardLabels[constants[1]]).append(" ")
									.append(StringUtil.formatValue(fields[constants[2]])).append(" ")
									.append(GameStrings.rewardLabels[constants[0]]).append(" ")
									.append(fields[constants[3]]).toString();
						} else if (type == constants[1]) {
							value = new StringBuffer(phong.showString("c1")).append(value).toString();
							value = new StringBuffer().append(value).append(" ").append(GameStrings.rewardLabels[constants[2]])
									.append(" ").append(StringUtil.formatValue(fields[constants[2]])).append(" ")
									.append(GameStrings.rewardLabels[constants[0]]).append(" ")
									.append(fields[constants[3]]).toString();
						} else if (type == constants[2]) {
							value = new StringBuffer(phong.showString("c2")).append(value).toString();
							value = new StringBuffer().append(value).append(" ").append(GameStrings.rewardLabels[constants[3]])
									.append(" ").append(StringUtil.formatValue(fields[constants[2]])).append(" ")
									.append(GameStrings.rewardLabels[constants[0]]).append(" ")
									.append(fields[constants[3]]).toString();
						} else if (type == constants[3]) {
							value = new StringBuffer(phong.showString("c1")).append(value).toString();
							value = new StringBuffer().append(value).append(" ").append(GameStrings.rewardLabels[constants[4]])
									.append(" ").append(StringUtil.formatValue(fields[constants[2]])).append(" ")
									.append(GameStrings.rewardLabels[constants[0]]).append(" ")
									.append(fields[constants[3]]).toString();
						} else if (type == constants[4]) {
							value = new StringBuffer(phong.showString("c1")).append(value).toString();
							value = new StringBuffer().append(value).append(GameStrings.rewardLabels[constants[5]])
									.append(" ").append(StringUtil.formatValue(fields[constants[2]])).append(" ")
									.append(GameStrings.rewardLabels[constants[0]]).append(" ")
									.append(fields[constants[3]]).toString();
						} else if (type == constants[5]) {
							value = new StringBuffer(phong.showString("c2")).append(value).toString();
							value = new StringBuffer().append(value).append(" ").append(GameStrings.rewardLabels[constants[6]])
									.append(" ").append(StringUtil.formatValue(fields[constants[2]])).append(" ")
									.append(GameStrings.rewardLabels[constants[0]]).append(" ")
									.append(fields[constants[3]]).toString();
						}
						// Every kept line ends with a newline, including one with an unknown type.
						this.result = new StringBuffer().append(this.result).append(value).append("\n").toString();
					} catch (Exception ex) {}
				}
			}
		} catch (Exception ex) {}
	}

	/**
	 * Shows a reward list the server sent: the title, then one formatted line per reward.
	 */
	public static void showRewards(String title, String list) {
		MessageText text = new MessageText();
		text.parseLines(list);
		StringBuffer shown = new StringBuffer(title);
		String[] lines = StringUtil.split(text.result, "\n");
		for (int i = 0; i < lines.length; i++) {
			if (!lines[i].equals("")) {
				shown.append('\n').append(Tab.lineText(lines[i]));
			}
		}
		Game.showMessage(shown.toString());
		// A reward list stays until it is closed.
		Game.activeDialog.timer = 0;
	}

	public MessageText() {
		this.body = "";
		this.result = "";
		this.title = "";
		this.prefix = "";
		this.suffix = "";
		new ObjectList();
	}
}
