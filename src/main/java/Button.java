/*
 * Handles an on-screen button that reacts to the pointer state kept in Game. The constructors
 * start it at 0,0 with the standard size from Metrics. press checks it with hitTest and, on a
 * completed click, fire passes its command and data to its listener or, when it has none, to the
 * World. The highlighted flag is set only by hitTest and read by paint, so paint shows the pressed
 * background for whatever the last hitTest found.
 */
import javax.microedition.lcdui.Image;

public final class Button {
   public String text;
   public ButtonListener listener;
   private boolean highlighted;
   public int posX;
   public int posY;
   public Object data;
   public int command;
   public Image icon;
   public int hitWidth;
   public int hitHeight;
   /**
    * Constant table: entry 0 serves as 0 and false, entry 5 as true, and the others are offsets
    * and divisors.
    */
   private static int[] consts;
   public String[] labels;

   public final void press() {
      // A button still at 0 on either axis is never pressed, so a button left at its starting
      // position ignores clicks.
      if (this.posX > 0 && this.posY > 0 && this.hitTest()) {
         this.fire();
         // Clearing pointerDown after firing keeps later hitTest calls from drawing their buttons
         // as pressed until Game sets it again.
         Game.pointerDown = consts[0] != 0;
         this.highlighted = consts[0] != 0;
      }
   }

   public Button(String text, ButtonListener listener, int command, Object data) {
      this.posX = consts[0];
      this.posY = consts[0];
      this.hitWidth = Metrics.buttonWidth;
      this.hitHeight = Metrics.buttonHeight;
      this.highlighted = consts[0] != 0;
      this.text = text;
      this.command = command;
      this.listener = listener;
      this.data = data;
   }

   public Button(String text, int command, Object data) {
      this.posX = consts[0];
      this.posY = consts[0];
      this.hitWidth = Metrics.buttonWidth;
      this.hitHeight = Metrics.buttonHeight;
      this.highlighted = consts[0] != 0;
      this.text = text;
      this.command = command;
      this.data = data;
   }

   public Button(String text, int command) {
      this.posX = consts[0];
      this.posY = consts[0];
      this.hitWidth = Metrics.buttonWidth;
      this.hitHeight = Metrics.buttonHeight;
      this.highlighted = consts[0] != 0;
      this.text = text;
      this.command = command;
   }

   /**
    * The command is 0 here, so fire does nothing until a caller gives the button a positive
    * command.
    */
   public Button(String text, int posX, int posY) {
      this.posX = consts[0];
      this.posY = consts[0];
      this.hitWidth = Metrics.buttonWidth;
      this.hitHeight = Metrics.buttonHeight;
      this.highlighted = consts[0] != 0;
      this.text = text;
      this.command = consts[0];
      this.posX = posX;
      this.posY = posY;
   }

   public Button(String text, ButtonListener listener, int command, int posX, int posY) {
      this.posX = consts[0];
      this.posY = consts[0];
      this.hitWidth = Metrics.buttonWidth;
      this.hitHeight = Metrics.buttonHeight;
      this.highlighted = consts[0] != 0;
      this.text = text;
      this.command = command;
      this.listener = listener;
      this.data = null;
      this.posX = posX;
      this.posY = posY;
      this.hitWidth = Metrics.buttonWidth;
      this.hitHeight = Metrics.buttonHeight;
   }

   public final boolean hitTest() {
      this.highlighted = consts[0] != 0;
      // The tested area reaches 3 past each edge: an 80x30 button at 10,20 is hit anywhere in the
      // 86x36 box starting at 7,17.
      if (Game.isPointerIn(this.posX - consts[2], this.posY - consts[2], this.hitWidth + consts[4], this.hitHeight + consts[4])) {
         if (Game.pointerDown) {
            this.highlighted = consts[5] != 0;
         }

         // Only a click in pointer mode counts as a press; a held pointer only highlights the
         // button.
         if (Game.pointerClicked && Game.pointerMode) {
            return consts[5] != 0;
         }
      }

      return consts[0] != 0;
   }

   public final void paint(ScaledGraphics gfx) {
      if (this.icon != null) {
         // The icon replaces both background and text, and is placed half its scaled size right
         // and down from posX, posY.
         gfx.drawScaledImage(this.icon, this.posX + ScaledGraphics.getScaledWidth(this.icon) / consts[1], this.posY + ScaledGraphics.getScaledHeight(this.icon) / consts[1], consts[2]);
      } else {
         if (this.text != "") {
            if (!this.highlighted) {
               gfx.drawScaledImage(World.normalImage, this.posX, this.posY, consts[0]);
            } else {
               gfx.drawScaledImage(World.pressedImage, this.posX, this.posY, consts[0]);
            }
         }

         TextRenderer.buttonFont.drawString(gfx, this.text, this.posX + consts[3], this.posY + consts[4], consts[1]);
      }
   }

   public final void fire() {
      if (this.command > 0) {
         if (this.listener != null) {
            this.listener.handle(this.command, this.data);
         } else {
            World.getInstance().handleCommand(this.command, this.data);
         }
      }

   }

   static {
      int[] values;
      (values = new int[6])[0] = 0;
      values[1] = 2;
      values[2] = 3;
      values[3] = 36;
      values[4] = 6;
      values[5] = 1;
      consts = values;
   }
}
