import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start of the client: it sets up the game, shows the canvas and starts the frame loop. The
 * first start asks for the language.
 */
public final class MainMidlet extends MIDlet
{
  public static MainMidlet instance;

  protected final void startApp()
  {
    if (instance != null)
      return;
    instance = this;
    GameCanvas canvas = GameCanvas.getInstance();
    canvas.controller = Game.getInstance();
    Game.setSize(canvas.getWidth(), canvas.getHeight());
    Game.touchScreen = canvas.hasPointerEvents();
    int language = Preferences.getInt("indLanguage", -1);
    GameStrings.languageMode = language == 1 ? 1 : 0;
    GameStrings.load();
    GameConfig.loadSettings();
    Game.startScreen = new StartScreen();
    Display.getDisplay(this).setCurrent(canvas);
    if (language < 0)
      Game.setScreen(new LanguageScreen());
    else
      Game.startScreen.enter();
    new Thread(canvas).start();
  }

  protected final void pauseApp()
  {
  }

  protected final void destroyApp(boolean unconditional)
  {
    GameCanvas.running = false;
  }
}
