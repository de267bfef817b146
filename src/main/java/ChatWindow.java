/**
 * A single chat input with two buttons at the bottom of the screen. Command 8000 sends the text
 * and 8001 deletes a character.
 */
public final class ChatWindow implements ButtonListener {
   public Button cancelButton;
   public Button sendButton;
   public TextInput input;
   private long lastTap = 0L;
   public boolean visible;
   public String name;
   public Button selected;
   private static int[] consts;
   private static ChatWindow instance;
   public ChatHandler handler;

   public final void paint(ScaledGraphics gfx) {
      if (this.visible) {
         this.input.paint(gfx);
         Painter.drawOverlay(gfx);
         Painter.drawButtons(gfx, this.cancelButton, null, this.sendButton);
      }
   }

   /**
    * Input while the window is shown (the world calls this instead of its own input): the left
    * soft key or the centre key sends, the right soft key deletes a character (or closes when
    * there is none), and the buttons take taps; a tap on the field opens the device's editor.
    */
   public final void handleInput() {
      // The right button reads Delete while there is text and Close when there is none.
      this.sendButton.text = this.input.getText().equals("") ? GameStrings.closeButton : GameStrings.deleteButton;
      if (Game.keysPressed[12] || Game.keysPressed[5] || Screen.isTapped(this.cancelButton)) {
         this.handle(this.cancelButton.command, null);
      } else if (Game.keysPressed[13] || Screen.isTapped(this.sendButton)) {
         this.handle(this.sendButton.command, null);
      } else if (Game.pointerClicked && Game.isPointerIn(this.input.posX, this.input.posY, this.input.width, this.input.height)) {
         this.input.showKeyboard();
      }
      Game.clearKeys();
      Game.clearPointer();
   }

   public final void open(int miniMode, ChatHandler handler, String name) {
      this.sendButton.text = GameStrings.closeButton;
      this.name = name;
      this.input.setMode(miniMode);
      // The window opens only when the input already holds text and no dialog is open. The handler
      // is replaced only in that case.
      if (!this.input.getText().equals("") && Game.activeDialog == null) {
         this.handler = handler;
         this.visible = consts[2] != 0;
         TextInput.focused = this.input;
      }

      this.input.targetName = name;
   }

   public static ChatWindow getInstance() {
      if (instance == null) {
         instance = new ChatWindow();
      }

      return instance;
   }

   /**
    * Opens the window for the world's chat: to the player named, or to everyone when null.
    */
   public final void show(String targetName) {
      this.handler = ChatTabs.getInstance();
      this.sendButton.text = GameStrings.closeButton;
      this.name = targetName;
      if (Game.activeDialog == null) {
         this.visible = consts[2] != 0;
         TextInput.focused = this.input;
         // The on-screen keyboard opens only in touch mode.
         if (Game.touchScreen) {
            this.input.showKeyboard();
         }
      }

      this.input.targetName = targetName;
   }

   public final void handle(int cmd, Object data) {
      switch(cmd) {
      case 8000:
         if (this.handler != null) {
            long now;
            // ignore repeated taps within one second
            if ((now = System.currentTimeMillis()) - this.lastTap < 1000L) {
               return;
            }

            this.lastTap = now;
            this.handler.sendMessage(this.input.getText(), this.name);
            this.input.setText("");
            this.sendButton.text = GameStrings.closeButton;
            return;
         }
         break;
      case 8001:
         this.input.deleteLast();
         // Deleting the last character hides the window and tells the handler it closed.
         if (this.input.getText().equals("")) {
            this.visible = consts[0] != 0;
            TextInput.focused = null;
            this.handler.onClose();
         }
      }

   }

   protected ChatWindow() {
      this.cancelButton = new Button(GameStrings.chat, this, consts[1], consts[2], Game.screenHeight - Metrics.buttonHeight + consts[2]);
      this.sendButton = new Button(GameStrings.deleteButton, this, consts[3], Game.screenWidth - consts[4], Game.screenHeight - Metrics.buttonHeight + consts[2]);
      this.selected = null;
      this.input = new TextInput();
      this.input.label = phong.showString("chat");
      this.input.posX = consts[5];
      // The input has a 16 px margin on both sides: x is 16 and width is the screen width minus
      // 32.
      this.input.width = Game.screenWidth - consts[6];
      this.input.height = Metrics.textHeight + consts[7];
      // The input sits just above the buttons.
      this.input.posY = Game.screenHeight - Metrics.buttonHeight - this.input.height - 8;
      this.input.deleteButton = this.sendButton;
      this.input.active = consts[2] != 0;
      // Messages are limited to 40 characters.
      this.input.setMaxLength(consts[8]);
   }

   static {
      int[] values;
      (values = new int[9])[0] = 0;
      values[1] = 8000;
      values[2] = 1;
      values[3] = 8001;
      values[4] = 53;
      values[5] = 16;
      values[6] = 32;
      values[7] = 2;
      values[8] = 40;
      consts = values;
   }
}
