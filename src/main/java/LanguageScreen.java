/**
 * Language picker that draws a centred panel listing GameStrings.languageNames over the scrolling
 * menu background. Arrow keys or a tap choose between rows 0 and 1. Confirming through handle
 * stores the language mode in Preferences, reloads the strings and the game, and returns to the
 * start screen.
 */
public final class LanguageScreen extends Screen
  implements ButtonListener
{
  /**
   * -1 on touch devices until a row is tapped, 0 on key devices.
   */
  private int selectedIndex = -1;
  private int panelWidth;
  private int panelHeight;
  private int panelX;
  private int panelY;

  public final void initialize()
  {
    World.viewHeight = Game.screenHeight;
    if (Game.deviceType == 2)
      Game.setBackground(0);
    else
      Game.setBackground(Resources.backgroundIndex);
    super.initialize();
    // The background picked below takes effect only on a later initialize, because setBackground
    // above has already used the previous index.
    if (Game.currentScene != null)
      Game.currentScene = null;
    // pick a random background; 5 and 6 are replaced by 4
    Resources.backgroundIndex = (int)(System.currentTimeMillis() % 9L);
    if ((Resources.backgroundIndex == 5) || (Resources.backgroundIndex == 6))
      Resources.backgroundIndex = 4;
    Game.setMenuMode(true);
    Game.scrollOffset = 100;
    this.panelWidth = 170;
    this.panelHeight = 175;
    // Short or 128-wide screens get a smaller panel, which is then centred: 240x320 gives x 35 and
    // y 73, and y moves up 10 more when the height is 250 or less.
    if ((Game.screenWidth == 128) || (Game.screenHeight <= 208))
    {
      this.panelWidth = 126;
      this.panelHeight = 160;
    }
    this.panelX = (Game.screenWidth / 2 - this.panelWidth / 2);
    this.panelY = (Game.screenHeight / 2 - this.panelHeight / 2);
    if (Game.screenHeight <= 250)
      this.panelY -= 10;
    centerButton = new Button(Game.touchScreen ? "" : GameStrings.okText, this, 1000, null);
    // The start screen handles Back as id 8885, not this screen.
    rightButton = new Button(GameStrings.backText, Game.startScreen, 8885, null);
    this.selectedIndex = -1;
    if (!Game.touchScreen)
      this.selectedIndex = 0;
    if ((Game.touchScreen) && (Game.screenWidth >= 320))
    {
      centerButton.posX = (Game.screenWidth / 2 - 35);
      rightButton.posX = (Game.screenWidth / 2 + 88);
      centerButton.posY = (rightButton.posY = Game.screenHeight - 26);
    }
  }

  public final void update()
  {
    Game.scrollOffset += 1;
    if (Game.scrollOffset > Game.screenWidth * 3 + 100)
      Game.scrollOffset = 100;
    super.update();
  }

  public final void handle(int id, Object data)
  {
    switch (id)
    {
    case 1000:
      Game.cache = null;
      // Row 0 maps to mode 0 and any other index, including -1, maps to mode 1; the strings are
      // loaded before the preferences are saved and the game reloads.
      int i = GameStrings.languageMode = this.selectedIndex == 0 ? 0 : 1;
      Preferences.putInt(phong.showString("indLanguage"), i);
      GameStrings.load();
      Preferences.save();
      Game.reload();
      Game.startScreen.enter();
    }
  }

  public final void paint(ScaledGraphics g)
  {
    g.setColor(0);
    g.fillScaledRect(0, 0, Game.screenWidth, Game.screenHeight);
    Game.drawBackground(g);
    Painter.drawPanel(this.panelX, this.panelY, this.panelWidth, this.panelHeight, g);
    g.setColor(Painter.panelColor);
    g.fillScaledRoundRect(Game.centerX - TextRenderer.titleFont.stringWidth(GameStrings.languageTitle) / 2 - 12, this.panelY + 7, TextRenderer.titleFont.stringWidth(GameStrings.languageTitle) + 22, 24, 6, 6);
    g.setColor(Painter.highlightColor);
    g.drawScaledRoundRect(Game.centerX - TextRenderer.titleFont.stringWidth(GameStrings.languageTitle) / 2 - 12, this.panelY + 7, TextRenderer.titleFont.stringWidth(GameStrings.languageTitle) + 22, 24, 6, 6);
    TextRenderer.titleFont.drawString(g, GameStrings.languageTitle, Game.centerX, this.panelY + 12, 2);
    String[] names = GameStrings.languageNames;
    int i = this.panelY + 50;
    // Rows are 28 high on a 35-pixel pitch, starting 50 below the panel top; the selected row is
    // refilled in the highlight colour.
    for (int j = 0; j < names.length; j++)
    {
      g.setColor(Painter.panelColor);
      g.fillScaledRect(this.panelX + 10, i + j * 35, this.panelWidth - 20, 28);
      g.setColor(5720393);
      g.drawScaledRect(this.panelX + 10, i + j * 35, this.panelWidth - 20, 28);
      if (j == this.selectedIndex)
      {
        g.setColor(Painter.highlightColor);
        g.fillScaledRect(this.panelX + 10, i + j * 35, this.panelWidth - 20, 28);
        g.setColor(11053224);
        g.drawScaledRect(this.panelX + 10, i + j * 35, this.panelWidth - 20, 28);
      }
      TextRenderer.textFont.drawString(g, names[j], this.panelX + this.panelWidth / 2, i + j * 35 + 8, 2);
    }
    super.paint(g);
    Painter.drawButtons(g, leftButton, centerButton, rightButton);
  }

  public final void handleInput()
  {
    // Any of the four direction key slots toggles between rows 0 and 1; from -1 it goes to 0.
    if ((Game.keysPressed[2]) || (Game.keysPressed[4]) || (Game.keysPressed[6]) || (Game.keysPressed[8]))
      this.selectedIndex = (this.selectedIndex == 0 ? 1 : 0);
    // The hit area starts 45 below the panel top and is 70 high, covering two 35-pixel rows.
    if ((Game.pointerClicked) && (Game.isPointerIn(this.panelX + 10, this.panelY + 45, this.panelWidth - 10, 70)))
    {
      // a tap selects the row under the pointer
      if (Game.pointerMode)
        this.selectedIndex = ((Game.pointerY - (this.panelY + 45)) / 35);
      // Confirms at once, so one tap both picks and applies the language; a tap 40 pixels into the
      // area gives row 40 / 35 = 1.
      handle(1000, null);
    }
    super.handleInput();
    Game.clearKeys();
  }
}
