/**
 * A box over the screen that asks for one value (Game.inputDialog): a title, one text field and
 * an OK button given by the caller. The left soft key or the centre key fires OK, the right soft
 * key closes; the OK handler reads textField and closes with Game.closeDialog.
 */
public final class InputDialog extends MenuScreen implements ButtonListener {
   private static final int CLOSE = 1;
   public TextInput textField = new TextInput();
   public boolean visible;

   public final void show(String title, Button ok, int mode) {
      this.textField.label = title;
      this.textField.setMode(mode);
      this.textField.setText("");
      this.textField.posX = 20;
      this.textField.width = Game.screenWidth - 40;
      this.textField.height = Metrics.textHeight + 6;
      this.textField.posY = Game.centerY;
      this.textField.active = true;
      this.leftCommand = ok;
      this.rightCommand = new Button(GameStrings.closeButton, this, CLOSE, null);
      this.visible = true;
      TextInput.focused = this.textField;
      Game.clearKeys();
      Game.clearPointer();
      if (Game.touchScreen) {
         this.textField.showKeyboard();
      }
   }

   public final void close() {
      this.visible = false;
      this.textField.active = false;
      if (TextInput.focused == this.textField) {
         TextInput.focused = null;
      }
   }

   public final void handle(int command, Object data) {
      if (command == CLOSE) {
         this.close();
      }
   }

   public final void update() {
      if (Game.keysPressed[5]) {
         Game.clearKeys();
         this.leftCommand.fire();
         return;
      }
      if (Game.pointerClicked && Game.isPointerIn(this.textField.posX, this.textField.posY, this.textField.width, this.textField.height)) {
         Game.clearPointer();
         this.textField.showKeyboard();
         return;
      }
      super.update();
   }

   public final void paint(ScaledGraphics g) {
      super.paint(g);
      int lineHeight = TextRenderer.titleFont.lineHeight();
      int top = this.textField.posY - lineHeight - 10;
      Painter.drawPanel(this.textField.posX - 8, top, this.textField.width + 16, this.textField.posY + this.textField.height + 8 - top, g);
      TextRenderer.titleFont.drawString(g, this.textField.label, Game.centerX, top + 4, 2);
      this.textField.paint(g);
   }
}
