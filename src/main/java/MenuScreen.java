/**
 * Base for menu overlays with up to three commands. handleKey turns raw key codes into Game key
 * slots. update fires any command whose slot was pressed or whose button was tapped, and paint
 * draws the overlay and command buttons in untranslated screen space.
 */
public abstract class MenuScreen
{
  public Button leftCommand;
  public Button centerCommand;
  public Button rightCommand;

  public void handleKey(int keyCode)
  {
    // Codes come in pairs that share a slot; update reads slots 12, 5 and 13 for the left, centre
    // and right commands.
    switch (keyCode)
    {
    case -39:
    case -2:
      Game.keysHeld[8] = true;
      Game.keysPressed[8] = true;
      break;
    case -38:
    case -1:
      Game.keysHeld[2] = true;
      Game.keysPressed[2] = true;
      break;
    case -22:
    case -7:
      Game.keysHeld[13] = true;
      Game.keysPressed[13] = true;
      break;
    case -21:
    case -6:
      Game.keysHeld[12] = true;
      Game.keysPressed[12] = true;
      break;
    case -5:
    case 10:
      Game.keysHeld[5] = true;
      Game.keysPressed[5] = true;
    }
  }

  public void paint(ScaledGraphics g)
  {
    // Undoes any translation left by earlier drawing and clips to the full screen.
    g.translateScaled(-g.getTranslateXScaled(), -g.getTranslateYScaled());
    g.setScaledClip(0, 0, Game.screenWidth, Game.screenHeight);
    Painter.drawOverlay(g);
    Painter.drawButtons(g, this.leftCommand, this.centerCommand, this.rightCommand);
  }

  public void update()
  {
    if ((this.centerCommand != null) && ((Game.keysPressed[5]) || (Screen.isTapped(this.centerCommand))))
    {
      // The key, pointer and active button state are cleared before firing, so the command does
      // not see this press or tap.
      Game.keysPressed[5] = false;
      Game.pointerMode = false;
      Screen.activeButtonId = -1;
      Game.pointerClicked = false;
      if (this.centerCommand != null)
        this.centerCommand.fire();
      Screen.activeButtonId = -1;
    }
    if ((this.leftCommand != null) && ((Game.keysPressed[12]) || (Screen.isTapped(this.leftCommand))))
    {
      Game.keysPressed[12] = false;
      Game.pointerMode = false;
      Screen.activeButtonId = -1;
      Game.pointerClicked = false;
      if (this.leftCommand != null)
        this.leftCommand.fire();
      Screen.activeButtonId = -1;
    }
    if ((this.rightCommand != null) && ((Game.keysPressed[13]) || (Screen.isTapped(this.rightCommand))))
    {
      Game.keysPressed[13] = false;
      Game.pointerMode = false;
      Game.pointerClicked = false;
      Screen.activeButtonId = -1;
      if (this.rightCommand != null)
        this.rightCommand.fire();
      Screen.activeButtonId = -1;
    }
    // Keys and the pointer are cleared on every update, whether or not a command fired.
    Game.clearKeys();
    Game.clearPointer();
  }
}
