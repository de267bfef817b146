/**
 * Draws a timed icon with a cooldown overlay; position and size come from GameConfig's fixed
 * values when those are switched on, and otherwise from the marker's own fields. While fewer than
 * duration milliseconds have passed since startTime, draw paints an 18x18 square over the icon
 * whose top edge moves down as time passes. In flashing mode the square changes colour on ticks 3
 * to 5 of every 6.
 */
public final class Marker {
   public int height;
   public long startTime;
   public int duration;
   public Frame2[] frames;
   public boolean flashing;
   public SpriteData sprite;
   private static int[] consts;
   public int startX;
   public int baseY;
   public int startY;
   public int tier;
   public int width;
   public short rank;

   public final int getX() {
      if (GameConfig.useFixedX) {
         return GameConfig.fixedX;
      } else {
         return this.startX;
      }
   }

   public final int getY() {
      if (GameConfig.useFixedY) {
         return GameConfig.fixedY;
      } else {
         return this.baseY;
      }
   }

   public final boolean isExpired() {
      // Returns true while the duration has not yet run out, and false afterwards.
      return System.currentTimeMillis() - this.startTime < this.duration ? consts[7] != 0 : consts[0] != 0;
   }

   public final void draw(int x, int y, ScaledGraphics gfx) {
      Painter.drawIcon(gfx, this.sprite.icon, x, y, consts[0], Colors.defaultTint);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - this.startTime) < this.duration) {
         gfx.setColor(consts[1]);
         if (this.flashing && Game.tick % consts[2] > consts[3]) {
            gfx.setColor(consts[4]);
         }

         // cooldown overlay shrinks from the top as time passes
         int percentage = (int)(elapsed * 18L / this.duration);
         // With a duration of 1000 and 500 ms gone, percentage is 9, so the square covers only the
         // lower 9 of its 18 rows.
         gfx.fillScaledRect(x - consts[5], y - consts[5] + percentage, consts[6], consts[6] - percentage);
      } else {
         this.flashing = consts[0] != 0;
      }
   }

   public final int getSize() {
      return GameConfig.useFixedSize ? GameConfig.fixedSize : this.width;
   }

   static {
      int[] values;
      (values = new int[8])[0] = 0;
      values[1] = 3355443;
      values[2] = 6;
      values[3] = 2;
      values[4] = 4473924;
      values[5] = 9;
      values[6] = 18;
      values[7] = 1;
      consts = values;
   }
}
