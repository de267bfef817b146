/**
 * Lets the player pick one of two languages. Confirming stores the choice, reloads strings,
 * restarts the engine and enters the start screen.
 */
public final class LanguageScreen extends Screen
  implements EventListener
{
  private int selectedIndex = -1;
  private int panelWidth;
  private int panelHeight;
  private int panelX;
  private int panelY;

  public final void initialize()
  {
    Game.viewHeight = Engine.screenHeight;
    if (Engine.deviceType == 2)
      Engine.setBackground(0);
    else
      Engine.setBackground(Resources.backgroundIndex);
    super.initialize();
    if (Game.scene != null)
      Game.scene = null;
    // pick a random background; 5 and 6 are replaced by 4
    Resources.backgroundIndex = (byte)(int)(System.currentTimeMillis() % 9L);
    if ((Resources.backgroundIndex == 5) || (Resources.backgroundIndex == 6))
      Resources.backgroundIndex = 4;
    Game.setMenuMode(true);
    Game.scrollOffset = 100;
    this.panelWidth = 170;
    this.panelHeight = 175;
    // Narrow (128 px wide) or short (208 px or less) screens get a smaller panel, 126x160 instead
    // of 170x175.
    if ((Engine.screenWidth == 128) || (Engine.screenHeight <= 208))
    {
      this.panelWidth = 126;
      this.panelHeight = 160;
    }
    // Centres the panel. On a 240x320 screen, panelX = 120 - 85 = 35 and panelY = 160 - 87 = 73.
    this.panelX = (Engine.screenWidth / 2 - this.panelWidth / 2);
    this.panelY = (Engine.screenHeight / 2 - this.panelHeight / 2);
    if (Engine.screenHeight <= 250)
      this.panelY -= 10;
    // On touch screens the centre button has no label. Tapping a row confirms instead.
    centerButton = new Button(Engine.touchScreen ? "" : Strings.okText, this, 1000, null);
    rightButton = new Button(Strings.backText, Engine.mainMenu, 8885, null);
    this.selectedIndex = -1;
    // Key input starts on the first row. Touch starts with no row selected (-1).
    if (!Engine.touchScreen)
      this.selectedIndex = 0;
    if ((Engine.touchScreen) && (Engine.screenWidth >= 320))
    {
      centerButton.x = (Engine.screenWidth / 2 - 35);
      rightButton.x = (Engine.screenWidth / 2 + 88);
      centerButton.y = (rightButton.y = Engine.screenHeight - 26);
    }
  }

  public final void update()
  {
    // The background scroll runs from 100 to 3 * width + 100, then wraps. At width 240 it wraps
    // after 820.
    Game.scrollOffset += 1;
    if (Game.scrollOffset > Engine.screenWidth * 3 + 100)
      Game.scrollOffset = 100;
    super.update();
  }

  public final void handleEvent(int id, Object data)
  {
    switch (id)
    {
    case 1000:
      Engine.cache = null;
      // Every index other than 0 maps to language 1, including -1.
      int i = Strings.language = this.selectedIndex == 0 ? 0 : 1;
      Preferences.putInt(phong.showString("indLanguage"), i);
      Strings.load();
      Preferences.save();
      Engine.reload();
      Engine.startScreen.enter();
    }
  }

  public final void paint(Renderer g)
  {
    g.setColor(0);
    g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
    Engine.drawBackground(g);
    Painter.drawPanel(this.panelX, this.panelY, this.panelWidth, this.panelHeight, g);
    g.setColor(Painter.panelColor);
    g.fillRoundRect(Engine.centerX - Fonts.titleFont.stringWidth(Strings.languageTitle) / 2 - 12, this.panelY + 7, Fonts.titleFont.stringWidth(Strings.languageTitle) + 22, 24, 6, 6);
    g.setColor(Painter.highlightColor);
    g.drawRoundRect(Engine.centerX - Fonts.titleFont.stringWidth(Strings.languageTitle) / 2 - 12, this.panelY + 7, Fonts.titleFont.stringWidth(Strings.languageTitle) + 22, 24, 6, 6);
    Fonts.titleFont.drawString(g, Strings.languageTitle, Engine.centerX, this.panelY + 12, 2);
    String[] names = Strings.languageNames;
    int i = this.panelY + 50;
    // Rows sit 35 px apart and are 28 px high, leaving a 7 px gap.
    for (int j = 0; j < names.length; j++)
    {
      g.setColor(Painter.panelColor);
      g.fillRect(this.panelX + 10, i + j * 35, this.panelWidth - 20, 28);
      g.setColor(5720393);
      g.drawRect(this.panelX + 10, i + j * 35, this.panelWidth - 20, 28);
      if (j == this.selectedIndex)
      {
        g.setColor(Painter.highlightColor);
        g.fillRect(this.panelX + 10, i + j * 35, this.panelWidth - 20, 28);
        g.setColor(11053224);
        g.drawRect(this.panelX + 10, i + j * 35, this.panelWidth - 20, 28);
      }
      Fonts.textFont.drawString(g, names[j], this.panelX + this.panelWidth / 2, i + j * 35 + 8, 2);
    }
    super.paint(g);
    Painter.drawButtons(g, leftButton, centerButton, rightButton);
  }

  public final void handleInput()
  {
    // Any of the four direction keys toggles between the only two rows.
    if ((Engine.keysPressed[2]) || (Engine.keysPressed[4]) || (Engine.keysPressed[6]) || (Engine.keysPressed[8]))
      this.selectedIndex = (this.selectedIndex == 0 ? 1 : 0);
    // The hit area starts 45 px into the panel and is 70 px high, covering both 35 px rows.
    if ((Engine.pointerClicked) && (Engine.isPointerIn(this.panelX + 10, this.panelY + 45, this.panelWidth - 10, 70)))
    {
      // a tap selects the row under the pointer
      if (Engine.pointerMode)
        this.selectedIndex = ((Engine.pointerY - (this.panelY + 45)) / 35);
      // A tap confirms at once. Without pointerMode, the key-selected row is used. For example,
      // pointerY = panelY + 80 gives row 35 / 35 = 1.
      handleEvent(1000, null);
    }
    super.handleInput();
    // Keys are cleared every frame, so each press is handled only once.
    Engine.clearKeys();
  }
}
