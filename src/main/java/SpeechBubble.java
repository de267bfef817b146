public final class SpeechBubble
        extends BaseSprite
        implements ButtonListener {

    private static int[] constants;
    private String[] lines;
    private int width;
    private int heightOffset;
    private int anchorX;
    private int anchorY;
    private Character owner;
    private int ticks;
    private int scroll;
    private int index; // Current page position in multi-page speech
    private String[] allLines; // Store all lines for multi-page speech
    public static SpeechBubble current;
    public Button item; // For "next" button

    public SpeechBubble() {
        this.width = constants[0];
    }

    @Override
    public void update() {
        if (this.owner != null) {
            this.anchorX = this.owner.x;
            this.anchorY = this.owner.y;
            this.heightOffset = this.owner.height + constants[5];
        }

        if (this.ticks > 0) {
            this.ticks -= constants[2];
        }

        if (this.scroll > constants[2]) {
            this.scroll -= constants[2];
        }

        if (this.owner != null && this.owner.speechBubble != null && this.owner.speechBubble != this
                || this.owner != null && this.owner.speechBubble == null
                || this.ticks == 0) {
            drawList.removeElement(this);
            activeList.removeElement(this);
        }
    }

    @Override
    public void handle(int actionId, Object action) {
        if (actionId == constants[4]) {
            int nextIndex = current.index + 1; // Increment index for next page

            if (nextIndex >= current.allLines.length) {
                current.owner.speechBubble = null; // Clear bubble
                current = null;
            } else {
                SpeechBubble newBubble = create(current.allLines[nextIndex], constants[3], current.owner);
                newBubble.index = nextIndex; // Track the next page index
                newBubble.allLines = current.allLines; // Store all pages
                newBubble.item = current.item; // Transfer the "next" button
                current = newBubble; // Move to next
            }
        }
    }

    public static SpeechBubble create(String text, int duration, Character owner) {
        SpeechBubble bubble = new SpeechBubble();
        if (text.length() < constants[5]) {
            bubble.width = constants[6];
        }

        if (Game.screenWidth == constants[7]) {
            bubble.width = constants[7];
        }

        bubble.lines = TextRenderer.wrapFont.wrapText(text, bubble.width - constants[5]);
        bubble.ticks = duration;
        bubble.owner = owner;
        bubble.anchorX = owner.x;
        bubble.anchorY = owner.y;
        owner.speechBubble = bubble;
        bubble.scroll = constants[8];
        activeList.addElement(bubble);
        return bubble;
    }

    @Override
    public void paint(ScaledGraphics gfx) {
        int left = this.anchorX;
        int top = this.anchorY;

        gfx.setColor(constants[9]);
        gfx.fillScaledRoundRect(left - this.width / constants[10] - constants[2],
                top - this.heightOffset - constants[11] + this.scroll
                        - this.lines.length * constants[12] - constants[5],
                this.width + constants[10],
                (this.lines.length + constants[2]) * constants[12] + constants[2],
                constants[12], constants[12]);

        gfx.setColor(constants[1]);
        gfx.drawScaledRoundRect(left - this.width / constants[10] - constants[2],
                top - this.heightOffset - constants[11] + this.scroll
                        - this.lines.length * constants[12] - constants[5],
                this.width + constants[2],
                (this.lines.length + constants[2]) * constants[12],
                constants[12], constants[12]);

        Painter.drawSprite(gfx, constants[13],
                left - constants[14],
                top - this.heightOffset - constants[11] + this.scroll + constants[10],
                constants[1], constants[15]);

        for (int i = constants[1]; i < this.lines.length; i++) {
            TextRenderer.drawFont.drawString(gfx, this.lines[i],
                    left,
                    top - this.heightOffset - constants[11] + this.scroll + i * constants[12]
                            - this.lines.length * constants[12] - constants[16],
                    constants[10]);
        }
    }

    public static void show(String text, Character owner) {
        String[] parts = StringUtil.split(text, "\n");

        if (parts.length == constants[2]) {
            // Single page speech, just show it
            create(parts[constants[1]], constants[3], owner);
        } else {
            // Multi-page speech with "next" button
            current = create(parts[constants[1]], constants[3], owner);
            current.index = constants[1]; // Start with first page
            current.allLines = parts; // Store all pages for navigation
            current.item = new Button(GameStrings.next, current, constants[4], null);
        }
    }

    static {
        constants = new int[]{
                100, 5 & (4 ^ 1 ^ -1), 1, 1000, 8000, 3 ^ 9,
                0x43 ^ 3, 128, 7, -1 & 0xffffff, 2, 15,
                12, 941, 3, 17, 4
        };
    }
}
