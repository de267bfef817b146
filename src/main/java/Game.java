import java.util.Hashtable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The client's state: screen size, input, the frame counter, the current screen and the dialog
 * over it. Its one instance is the controller GameCanvas forwards to.
 */
public final class Game
  implements GameController, ButtonListener
{
  private static final int CLOSE_DIALOG = 1;
  private static Game instance;
  public static int screenWidth;
  public static int screenHeight;
  public static int centerX;
  public static int centerY;
  public static boolean touchScreen;
  public static int deviceType;
  public static boolean[] keysPressed = new boolean[16];
  public static boolean[] keysHeld = new boolean[16];
  public static int pointerX;
  public static int pointerY;
  public static boolean pointerDown;
  /**
   * The pointer was released this frame.
   */
  public static boolean pointerClicked;
  /**
   * The last input came from the pointer.
   */
  public static boolean pointerMode;
  public static int tick;
  public static Screen currentScene;
  public static MessageBox activeDialog;
  /**
   * The list of buttons and the one-value input shown over the screen.
   */
  public static MenuList menu = new MenuList();
  public static InputDialog inputDialog = new InputDialog();
  public static boolean awaitingResponse;
  public static boolean running;
  public static int scrollOffset;
  public static int background;
  public static StartScreen startScreen;
  public static SpriteSet[] spriteSets = new SpriteSet[0];
  /**
   * Images loaded from the jar by path.
   */
  public static Hashtable cache;

  public static Game getInstance()
  {
    if (instance == null)
      instance = new Game();
    return instance;
  }

  public static void setSize(int width, int height)
  {
    screenWidth = width;
    screenHeight = height;
    centerX = width / 2;
    centerY = height / 2;
  }

  public static void setScreen(Screen screen)
  {
    if (awaitingResponse)
    {
      awaitingResponse = false;
      activeDialog = null;
    }
    screen.initialize();
    currentScene = screen;
  }

  public final void tick()
  {
    tick++;
    if (activeDialog != null)
      activeDialog.update();
    else if (inputDialog.visible)
      inputDialog.update();
    else if (menu.visible)
      menu.update();
    else if (currentScene != null)
      currentScene.handleInput();
    if (currentScene != null)
      currentScene.update();
    GameCanvas canvas = GameCanvas.getInstance();
    canvas.repaint();
    canvas.serviceRepaints();
  }

  public final void onPaint(Graphics graphics)
  {
    ScaledGraphics g = new ScaledGraphics(graphics);
    g.setScaledClip(0, 0, screenWidth, screenHeight);
    if (currentScene == null)
    {
      g.setColor(0);
      g.fillScaledRect(0, 0, screenWidth, screenHeight);
    }
    else
      currentScene.paint(g);
    if (menu.visible)
      menu.paint(g);
    if (inputDialog.visible)
      inputDialog.paint(g);
    if (activeDialog != null)
      activeDialog.paint(g);
  }

  /**
   * Key codes to input slots: digits 0-9, '*' 10, '#' 11, the soft keys 12 and 13, and the
   * direction keys on 2, 4, 6, 8 with fire on 5.
   */
  static int keySlot(int keyCode)
  {
    if (keyCode >= '0' && keyCode <= '9')
      return keyCode - '0';
    switch (keyCode)
    {
    case '*':
      return 10;
    case '#':
      return 11;
    case -1:
      return 2;
    case -2:
      return 8;
    case -3:
      return 4;
    case -4:
      return 6;
    case -5:
    case 10:
      return 5;
    case -6:
      return 12;
    case -7:
      return 13;
    }
    return -1;
  }

  public final void onKeyPressed(int keyCode)
  {
    // A text field being typed in takes the characters first.
    if (TextInput.focused != null && TextInput.focused.keyPressed(keyCode))
      return;
    int slot = keySlot(keyCode);
    pointerMode = false;
    if (slot >= 0)
    {
      keysHeld[slot] = true;
      keysPressed[slot] = true;
    }
  }

  public final void onKeyReleased(int keyCode)
  {
    int slot = keySlot(keyCode);
    if (slot >= 0)
      keysHeld[slot] = false;
  }

  public final void onPointerPressed(int x, int y)
  {
    pointerX = x;
    pointerY = y;
    pointerDown = true;
    pointerMode = true;
  }

  public final void onPointerReleased(int x, int y)
  {
    pointerX = x;
    pointerY = y;
    pointerDown = false;
    pointerClicked = true;
  }

  public final void onPointerDragged(int x, int y)
  {
    pointerX = x;
    pointerY = y;
  }

  public final void handle(int command, Object data)
  {
    if (command == CLOSE_DIALOG)
      closeDialog();
  }

  /**
   * Performs an action command: the server runs it, and World.busy holds until it answers.
   */
  public final void perform(int command, Object data)
  {
    World.busy = true;
    Network.getInstance().perform(command);
  }

  public static void clearKeys()
  {
    for (int i = 0; i < keysPressed.length; i++)
      keysPressed[i] = false;
  }

  public static void clearPointer()
  {
    pointerClicked = false;
  }

  public static boolean isPointerIn(int x, int y, int width, int height)
  {
    return pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height;
  }

  public static boolean isOnScreen(int x, int y)
  {
    return x >= World.viewX && x <= World.viewX + World.viewWidth && y >= World.viewY && y <= World.viewY + World.viewHeight;
  }

  /**
   * Closes the input dialog when it is shown, else the message box.
   */
  public static void closeDialog()
  {
    if (inputDialog.visible)
      inputDialog.close();
    else
      activeDialog = null;
  }

  /**
   * A notice with one button; it closes by itself after about three seconds.
   */
  public static void showMessage(String text)
  {
    MessageBox box = new MessageBox();
    box.setup(text, null, new Button(GameStrings.okText, getInstance(), CLOSE_DIALOG, null), null);
    box.timer = 60;
    activeDialog = box;
  }

  /**
   * A box with the busy icon and no buttons, shown until the next screen is set.
   */
  public static void showLoading(String text)
  {
    MessageBox box = new MessageBox();
    box.setup(text, null, null, null);
    box.hasIcon = true;
    activeDialog = box;
  }

  public static void drawBusyIcon(int x, int y, ScaledGraphics g)
  {
    g.setColor(Painter.highlightColor);
    g.graphics.fillArc((x - 6) * ScaledGraphics.scale, (y - 6) * ScaledGraphics.scale, 12 * ScaledGraphics.scale, 12 * ScaledGraphics.scale, tick * 30 % 360, 90);
    g.drawScaledArc(x - 6, y - 6, 12, 12);
  }

  /**
   * The language screen enters menu mode; nothing in the client draws or acts differently in it,
   * so there is no state to keep.
   */
  public static void setMenuMode(boolean on)
  {
  }

  public static void setBackground(int index)
  {
    background = index;
  }

  /**
   * The menu background: a colour per background index with bands that scroll with scrollOffset.
   */
  public static void drawBackground(ScaledGraphics g)
  {
    int[] colors = { 0x0B1A2E, 0x14301C, 0x2E1A0B, 0x1E1E3C, 0x2A2A2A, 0x0B2E2E, 0x2E0B26, 0x1A1A0B, 0x3C1E1E };
    g.setColor(colors[background % colors.length]);
    g.fillScaledRect(0, 0, screenWidth, screenHeight);
    g.setColor(0x445566);
    for (int x = -(scrollOffset % 40); x < screenWidth; x += 40)
      g.drawScaledLine(x, 0, x + 20, screenHeight);
  }

  /**
   * The image bundled at path, or null when there is none.
   */
  public static Image loadImage(String path)
  {
    if (cache == null)
      cache = new Hashtable();
    Image image = (Image)cache.get(path);
    if (image == null)
      try
      {
        image = Image.createImage(path);
        cache.put(path, image);
      }
      catch (Exception e)
      {
        return null;
      }
    return image;
  }

  /**
   * Rebuilds what shows texts after the language changed.
   */
  public static void reload()
  {
    startScreen = new StartScreen();
  }

  public static void reset()
  {
    clearKeys();
    clearPointer();
    closeDialog();
  }
}
