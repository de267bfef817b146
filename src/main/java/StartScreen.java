/**
 * The start screen and main menu: Play connects and logs in, Language opens the language screen,
 * Server lists Config.items and a pick runs ScrollTask, Exit ends the MIDlet.
 */
public final class StartScreen extends Screen
  implements ButtonListener
{
  private static final int PLAY = 0;
  private static final int LANGUAGE = 1;
  private static final int SERVER = 2;
  private static final int EXIT = 3;
  private static final int CONFIRM = 1000;
  private static final int PICK_SERVER = 1001;
  private static final int ROW_HEIGHT = 30;
  /**
   * The rows are built once, in the constructor, from the GameStrings texts of that moment. Their
   * order must match PLAY to EXIT, because selected indexes both.
   */
  private final String[] rows = { GameStrings.playText, GameStrings.languageText, GameStrings.serverText, GameStrings.exitText };
  private int selected;

  public StartScreen()
  {
    this.centerButton = new Button(GameStrings.okText, this, CONFIRM, null);
  }

  public final void enter()
  {
    Game.setScreen(this);
  }

  private int top()
  {
    // Centres the list vertically: with four rows of 30, the list starts 60 above Game.centerY.
    return Game.centerY - this.rows.length * ROW_HEIGHT / 2;
  }

  public final void update()
  {
    Game.scrollOffset += 1;
  }

  public final void handleInput()
  {
    // Adding length - 1 before the modulo moves up from row 0 to row 3 without a negative
    // remainder.
    if (Game.keysPressed[2])
      this.selected = (this.selected + this.rows.length - 1) % this.rows.length;
    if (Game.keysPressed[8])
      this.selected = (this.selected + 1) % this.rows.length;
    // The hit area is one pixel shorter than the rows, so (pointerY - top()) / ROW_HEIGHT stays
    // between 0 and 3. A tap 45 below top picks row 1.
    if (Game.pointerClicked && Game.isPointerIn(20, top(), Game.screenWidth - 40, this.rows.length * ROW_HEIGHT - 1))
    {
      this.selected = (Game.pointerY - top()) / ROW_HEIGHT;
      Game.clearPointer();
      handle(CONFIRM, null);
    }
    // The centre soft key fires CONFIRM through the OK button. Keys and pointer are cleared
    // afterwards, so nothing is handled again in the next frame.
    super.handleInput();
    Game.clearKeys();
    Game.clearPointer();
  }

  public final void paint(ScaledGraphics g)
  {
    Game.drawBackground(g);
    for (int i = 0; i < this.rows.length; i++)
    {
      int y = top() + i * ROW_HEIGHT;
      if (i == this.selected)
        Painter.drawSelectedSlot(20, y, Game.screenWidth - 40, ROW_HEIGHT - 4, g);
      else
        Painter.drawSlot(20, y, Game.screenWidth - 40, ROW_HEIGHT - 4, g);
      TextRenderer.titleFont.drawString(g, this.rows[i], Game.centerX, y + 6, 2);
    }
    super.paint(g);
  }

  public final void handle(int command, Object data)
  {
    if (command == PICK_SERVER)
    {
      // The picked server index arrives as the Integer data of the list button, and ScrollTask
      // runs on its own thread.
      new Thread(new ScrollTask(((Integer)data).intValue())).start();
      return;
    }
    // Any other command only shows this screen again.
    if (command != CONFIRM)
    {
      enter();
      return;
    }
    switch (this.selected)
    {
    case PLAY:
      Network.getInstance().connectAndLogin();
      break;
    case LANGUAGE:
      Game.setScreen(new LanguageScreen());
      break;
    case SERVER:
      Config.loadServers();
      ObjectList list = new ObjectList();
      for (int i = 0; i < Config.items.size(); i++)
        list.addElement(new Button((i == Config.selected ? "> " : "") + Config.items.elementAt(i), this, PICK_SERVER, new Integer(i)));
      Game.menu.show(list);
      break;
    case EXIT:
      MainMidlet.instance.notifyDestroyed();
    }
  }
}
