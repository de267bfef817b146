import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A one-line text field drawn on the canvas. The field in `focused` gets the characters typed on
 * the keypad or keyboard (Game.onKeyPressed hands them over); on a touch screen showKeyboard opens
 * the device's own editor.
 */
public final class TextInput implements CommandListener {
   /** Any text. */
   public static final int MODE_TEXT = 0;
   /** Digits and the minus sign only. */
   public static final int MODE_NUMBER = 1;
   /** The field that typed characters go to, or null. */
   public static TextInput focused;
   public String label;
   public int posX;
   public int posY;
   public int width;
   public int height;
   public boolean active;
   public String targetName;
   /** Fired by the backspace key instead of deleting, when set (the chat's delete button). */
   public Button deleteButton;
   private String text = "";
   private int maxLength = 500;
   private int mode;
   private TextBox box;

   public final void setMode(int mode) {
      this.mode = mode;
   }

   public final void setMaxLength(int maxLength) {
      this.maxLength = maxLength;
   }

   public final String getText() {
      return this.text;
   }

   public final void setText(String text) {
      this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
   }

   public final void deleteLast() {
      if (this.text.length() > 0) {
         this.text = this.text.substring(0, this.text.length() - 1);
      }
   }

   /**
    * Takes a key code from the canvas. A printable character (digits and '*', '#' are their own
    * characters) is added when the mode allows it, backspace or clear deletes; returns whether the
    * key was used, so that it does not also move or fire.
    */
   public final boolean keyPressed(int keyCode) {
      // Backspace, or the clear key (-8) of keypad phones.
      if (keyCode == 8 || keyCode == -8) {
         if (this.deleteButton != null) {
            this.deleteButton.fire();
         } else {
            this.deleteLast();
         }
         return true;
      }
      if (keyCode < 32 || keyCode == 127 || keyCode > 0xFFFF) {
         return false;
      }
      char c = (char)keyCode;
      if (this.mode == MODE_NUMBER && (c < '0' || c > '9') && c != '-') {
         return false;
      }
      if (this.text.length() < this.maxLength) {
         this.text = this.text + c;
      }
      return true;
   }

   /**
    * Opens the device's editor with the text; OK takes the edited text back to the field.
    */
   public final void showKeyboard() {
      this.box = new TextBox(this.label, this.text, this.maxLength, this.mode == MODE_NUMBER ? TextField.NUMERIC : TextField.ANY);
      this.box.addCommand(new Command(GameStrings.okText, Command.OK, 1));
      this.box.addCommand(new Command(GameStrings.backText, Command.BACK, 1));
      this.box.setCommandListener(this);
      Display.getDisplay(MainMidlet.instance).setCurrent(this.box);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command.getCommandType() == Command.OK) {
         this.setText(this.box.getString());
      }
      this.box = null;
      Display.getDisplay(MainMidlet.instance).setCurrent(GameCanvas.getInstance());
   }

   public final void paint(ScaledGraphics g) {
      g.setColor(0xFFFFFF);
      g.fillScaledRect(this.posX, this.posY, this.width, this.height);
      g.setColor(this.active ? Painter.highlightColor : 0x808080);
      g.drawScaledRect(this.posX, this.posY, this.width, this.height);
      TextRenderer font = TextRenderer.drawFont;
      int textY = this.posY + (this.height - font.lineHeight()) / 2;
      if (this.text.length() == 0 && !this.active) {
         font.drawStringColored(g, this.label, this.posX + 3, textY, 0, 0x808080);
         return;
      }
      // Only the end of a long text is shown, so the character typed last is always in view.
      String shown = this.text;
      while (shown.length() > 0 && font.stringWidth(shown) > this.width - 8) {
         shown = shown.substring(1);
      }
      font.drawString(g, shown, this.posX + 3, textY, 0);
      if (this.active && Game.tick / 5 % 2 == 0) {
         int caretX = this.posX + 4 + font.stringWidth(shown);
         g.setColor(0);
         g.drawScaledLine(caretX, textY, caretX, textY + font.lineHeight() - 1);
      }
   }
}
