/**
 * One chat tab: a title, a type (0 public, 1 team, 2 private, 3 channels, 4 clan) and its lines,
 * the newest last.
 */
public final class Tab {
   /** Older lines are dropped beyond this many. */
   private static final int MAX_LINES = 50;
   private static final int[] COLORS = { 0xFFFFFF, 0xFFFF66, 0xFF9933, 0x66FF66, 0x66CCFF, 0xFF66FF, 0xFF4444, 0x99FFFF, 0xB0B0B0, 0xFFCC99 };
   public String title;
   public int type;
   public ObjectList lines;

   public Tab(String title, int type) {
      this.title = title;
      this.type = type;
      this.lines = new ObjectList();
   }

   public final void addLine(String line) {
      this.lines.addElement(line);
      if (this.lines.size() > MAX_LINES) {
         this.lines.removeElementAt(0);
      }
   }

   /**
    * A line may start with a colour code, 'c' and a digit (c0 white ... c8 grey).
    */
   private static boolean hasColorCode(String line) {
      return line.length() > 1 && line.charAt(0) == 'c' && line.charAt(1) >= '0' && line.charAt(1) <= '9';
   }

   /**
    * The colour of the line, white without a code.
    */
   public static int lineColor(String line) {
      return hasColorCode(line) ? COLORS[line.charAt(1) - '0'] : COLORS[0];
   }

   /**
    * The line without its colour code.
    */
   public static String lineText(String line) {
      return hasColorCode(line) ? line.substring(2) : line;
   }

   public final void addMessage(String message, String sender) {
      this.addLine(new StringBuffer(sender).append(": ").append(message).toString());
   }
}
