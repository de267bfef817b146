/**
 * A full screen of the game with up to three soft buttons. Game runs the current one each frame.
 */
public abstract class Screen
{
  /**
   * The menus set this back to -1 after a command fires; nothing reads it (a button shows it is
   * held by its own highlight).
   */
  public static int activeButtonId = -1;
  public Button leftButton;
  public Button centerButton;
  public Button rightButton;

  public void initialize()
  {
    Game.clearKeys();
    Game.clearPointer();
  }

  public void update()
  {
  }

  public void paint(ScaledGraphics g)
  {
    Painter.drawButtons(g, this.leftButton, this.centerButton, this.rightButton);
  }

  /**
   * Fires the soft buttons: left soft key, centre key and right soft key, or a tap on them.
   */
  public void handleInput()
  {
    if (this.centerButton != null && (Game.keysPressed[5] || isTapped(this.centerButton)))
    {
      Game.keysPressed[5] = false;
      this.centerButton.fire();
    }
    else if (this.leftButton != null && (Game.keysPressed[12] || isTapped(this.leftButton)))
    {
      Game.keysPressed[12] = false;
      this.leftButton.fire();
    }
    else if (this.rightButton != null && (Game.keysPressed[13] || isTapped(this.rightButton)))
    {
      Game.keysPressed[13] = false;
      this.rightButton.fire();
    }
  }

  /**
   * True when the pointer was released on the button this frame.
   */
  public static boolean isTapped(Button button)
  {
    if (button.posX == 0 && button.posY == 0)
      return false;
    boolean tapped = button.hitTest();
    if (tapped)
      Game.pointerClicked = false;
    return tapped;
  }
}
