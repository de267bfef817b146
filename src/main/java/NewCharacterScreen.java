import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Character creation: a name and one of the character types. OK sends it to the server, which
 * adds the character and sends the character list again; Back returns to the character slots.
 */
public final class NewCharacterScreen
  implements CommandListener
{
  private static NewCharacterScreen instance;
  public Form form;
  public TextField nameField;
  public ChoiceGroup typeChoice;
  Command okCommand;
  Command backCommand;

  public static NewCharacterScreen getInstance()
  {
    if (instance == null)
      instance = new NewCharacterScreen();
    return instance;
  }

  public final void show()
  {
    this.form = new Form(GameStrings.newCharacterTitle);
    this.nameField = new TextField(GameStrings.characterLabels[0], "", 12, TextField.ANY);
    this.typeChoice = new ChoiceGroup("", ChoiceGroup.EXCLUSIVE, GameStrings.characterTypes, null);
    this.okCommand = new Command(GameStrings.okText, Command.OK, 1);
    this.backCommand = new Command(GameStrings.backText, Command.BACK, 2);
    this.form.append(this.nameField);
    this.form.append(this.typeChoice);
    this.form.addCommand(this.okCommand);
    this.form.addCommand(this.backCommand);
    this.form.setCommandListener(this);
    Display.getDisplay(MainMidlet.instance).setCurrent(this.form);
  }

  /**
   * Returns the display to the game canvas if the form is showing.
   */
  public final void close()
  {
    if (this.form != null && this.form.isShown())
      Display.getDisplay(MainMidlet.instance).setCurrent(GameCanvas.getInstance());
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    if (command == this.okCommand)
    {
      String name = this.nameField.getString().trim();
      if (name.length() == 0)
        return;
      Network.getInstance().createCharacter(name, (byte)this.typeChoice.getSelectedIndex());
      Game.showLoading(GameStrings.loadingText);
      Game.awaitingResponse = true;
    }
    Display.getDisplay(MainMidlet.instance).setCurrent(GameCanvas.getInstance());
  }
}
