/**
 * Holds four short edges; the constructor takes them as left, top, right, bottom.
 */
public final class Rect {
   public short top;
   public short bottom;
   public short right;
   public short left;

   public Rect(short left, short top, short right, short bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }
}
