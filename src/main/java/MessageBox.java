/**
 * Shows a dialog near the bottom of the screen. setup wraps the text to the panel width and lays
 * out up to three buttons. paint draws the panel with the lines centred vertically in it and an
 * optional busy icon, then the MenuScreen parts. showBox shows the text with no buttons and makes
 * this the active dialog, and update counts the timer down and closes the dialog when it reaches
 * 0.
 */
public final class MessageBox extends MenuScreen {
   private String[] lines;
   public boolean hasIcon;
   public int timer;
   private int height;
   private int startX;
   private static int[] consts;

   public final void showBox() {
      this.setup(GameStrings.hideText, null, null, null);
      Game.activeDialog = this;
   }

   public final void paint(ScaledGraphics gfx) {
      int top = Game.screenHeight - this.height - consts[14];
      Painter.drawPanel(this.startX, top, Game.screenWidth - (this.startX << consts[3]), this.height, gfx);
      int lineY = top + (this.height - this.lines.length * TextRenderer.textFont.lineHeight()) / consts[5] - consts[5];
      if (this.hasIcon) {
         lineY += 8;
         Game.drawBusyIcon(Game.centerX, lineY - consts[15], gfx);
      }

      for(int i = consts[11]; i < this.lines.length; lineY += TextRenderer.textFont.lineHeight()) {
         TextRenderer.textFont.drawString(gfx, this.lines[i], Game.centerX, lineY, consts[5]);
         ++i;
      }

      super.paint(gfx);
   }

   public MessageBox() {
      this.startX = consts[0];
      // Screens 176 wide or narrower get a 10-pixel side margin instead of 30.
      if (Game.screenWidth <= consts[1]) {
         this.startX = consts[2];
      }

   }

   public final void update() {
      if (this.timer > 0) {
         // A negative timer is never counted down, so only a positive value closes the dialog,
         // after that many updates.
         this.timer -= consts[3];
         // The dialog closes when the timer reaches 0.
         if (this.timer == consts[11]) {
            Game.closeDialog();
            this.timer = consts[11];
         }
      }

      super.update();
   }

   public final void setup(String text, Button firstButton, Button secondButton, Button thirdButton) {
      // The wrap width leaves 20 beyond each side margin: a 240-wide screen wraps to 240 - 100 =
      // 140.
      this.lines = TextRenderer.textFont.wrapText(text, Game.screenWidth - ((this.startX << consts[3]) + consts[4]));
      this.leftCommand = firstButton;
      this.centerCommand = secondButton;
      this.rightCommand = thirdButton;
      // With a centre button the three buttons sit at screen centre -115, -35 and +45; without
      // one, left and right sit at centre -80 and +10. All of them sit 26 above the bottom.
      if (secondButton != null) {
         this.centerCommand.posX = Game.screenWidth / consts[5] - consts[6];
         this.centerCommand.posY = Game.screenHeight - consts[7];
         if (firstButton != null) {
            this.leftCommand.posX = Game.screenWidth / consts[5] - consts[8];
            this.leftCommand.posY = Game.screenHeight - consts[7];
         }

         if (thirdButton != null) {
            this.rightCommand.posX = Game.screenWidth / consts[5] + consts[9];
            this.rightCommand.posY = Game.screenHeight - consts[7];
         }
      } else {
         if (firstButton != null) {
            this.leftCommand.posX = Game.screenWidth / consts[5] - consts[10];
            this.leftCommand.posY = Game.screenHeight - consts[7];
         }

         if (thirdButton != null) {
            this.rightCommand.posX = Game.screenWidth / consts[5] + consts[2];
            this.rightCommand.posY = Game.screenHeight - consts[7];
         }
      }

      // hasIcon is reset here, so a caller must set it after setup.
      this.hasIcon = consts[11] != 0;
      this.height = consts[10];
      // Fewer than 5 lines keep the height of 80; 6 lines of 15 pixels give a height of 110.
      if (this.lines.length >= consts[12]) {
         this.height = this.lines.length * TextRenderer.textFont.lineHeight() + consts[13];
      }

   }

   static {
      int[] values;
      (values = new int[16])[0] = 30;
      values[1] = 176;
      values[2] = 10;
      values[3] = 1;
      values[4] = 40;
      values[5] = 2;
      values[6] = 35;
      values[7] = 26;
      values[8] = 115;
      values[9] = 45;
      values[10] = 80;
      values[11] = 0;
      values[12] = 5;
      values[13] = 20;
      values[14] = 38;
      values[15] = 12;
      consts = values;
   }
}
