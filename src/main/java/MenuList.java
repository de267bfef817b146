/**
 * The list of buttons shown over the world (Game.menu). Up/down (or left/right) move the
 * selection, the centre key, the left soft key or a tap on a row fires the button, the right soft
 * key closes the list.
 */
public final class MenuList extends MenuScreen implements ButtonListener {
   private static final int FIRE = 1;
   private static final int CLOSE = 2;
   public ObjectList items;
   public boolean visible;
   public int selected;
   /** The first row shown when the list is longer than the screen. */
   private int first;

   public final void show(ObjectList items) {
      this.items = items;
      this.selected = 0;
      this.first = 0;
      this.leftCommand = new Button(GameStrings.selectText, this, FIRE, null);
      this.rightCommand = new Button(GameStrings.closeButton, this, CLOSE, null);
      this.visible = true;
      Game.clearKeys();
      Game.clearPointer();
   }

   public final void close() {
      this.visible = false;
   }

   private static int rowHeight() {
      return TextRenderer.textFont.lineHeight() + 6;
   }

   private static int rowsShown() {
      return (Game.screenHeight - Metrics.buttonHeight - 24) / rowHeight();
   }

   private int top() {
      return (Game.screenHeight - Metrics.buttonHeight - Math.min(this.items.size(), rowsShown()) * rowHeight()) / 2;
   }

   /**
    * The selected button fires after the list is closed, so a button may open another list.
    */
   private void fire() {
      Button button = (Button)this.items.elementAt(this.selected);
      this.visible = false;
      button.fire();
   }

   public final void handle(int command, Object data) {
      if (command == FIRE) {
         this.fire();
      } else if (command == CLOSE) {
         this.close();
      }
   }

   public final void update() {
      int count = this.items.size();
      if (Game.keysPressed[2] || Game.keysPressed[4]) {
         this.selected = (this.selected + count - 1) % count;
      } else if (Game.keysPressed[8] || Game.keysPressed[6]) {
         this.selected = (this.selected + 1) % count;
      } else if (Game.keysPressed[5]) {
         Game.clearKeys();
         this.fire();
         return;
      } else if (Game.pointerClicked) {
         int x = 20;
         int y = this.top();
         for (int i = this.first; i < count && i < this.first + rowsShown(); ++i, y += rowHeight()) {
            if (Game.isPointerIn(x, y, Game.screenWidth - 2 * x, rowHeight())) {
               this.selected = i;
               Game.clearPointer();
               this.fire();
               return;
            }
         }
      }
      // The rows shown follow the selection.
      if (this.selected < this.first) {
         this.first = this.selected;
      } else if (this.selected >= this.first + rowsShown()) {
         this.first = this.selected - rowsShown() + 1;
      }
      super.update();
   }

   public final void paint(ScaledGraphics g) {
      super.paint(g);
      int x = 20;
      int width = Game.screenWidth - 2 * x;
      int y = this.top();
      int shown = Math.min(this.items.size(), rowsShown());
      Painter.drawPanel(x - 4, y - 4, width + 8, shown * rowHeight() + 8, g);
      for (int i = this.first; i < this.first + shown; ++i, y += rowHeight()) {
         if (i == this.selected) {
            Painter.drawSelectedSlot(x, y, width, rowHeight() - 1, g);
         }
         // Labels written on several lines for the buttons are shown on one row.
         String label = TextUtil.replace(((Button)this.items.elementAt(i)).text, "\n", " ");
         TextRenderer.textFont.drawString(g, label, Game.centerX, y + 3, 2);
      }
   }
}
