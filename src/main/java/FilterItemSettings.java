/*
 * Stores the item filter settings, a mode and a free-text ID list, in GameConfig and edits them on
 * a MIDP form saved to a record store. The static block loads any stored record over the defaults
 * before the first instance exists, and the constructor prefills the ID field from it. Saving
 * takes the form values without parsing, writes them as one record and, on success, returns to the
 * game canvas.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class FilterItemSettings implements CommandListener {
    private static ByteArrayInputStream byteIn;
    public Form form;
    private Command cancelCommand;
    private static DataInputStream dataIn;
    private static RecordStore recordStore;
    private TextField itemIdField;
    public static ChoiceGroup modeGroup;
    /**
     * 1 and 0 act as option indices, record ID, create flag, priority and the ID field constraint.
     * 2 is the option count. 5000 is the ID field size. 4 and 7 are the command types OK and EXIT.
     */
    private static int[] constants;
    private static ByteArrayOutputStream byteOut;
    private static DataOutputStream dataOut;
    private Command saveCommand;

    public FilterItemSettings() {
        form = new Form(phong.showString("Thi\u1ebft L\u1eadp"));
        form.append(phong.showString("\u2022 Auto L\u1ecdc \u0110\u1ed3"));
        // Option 0 maps to mode 0 and option 1 maps to mode 1 when saving.
        String[] options = new String[constants[1]];
        options[constants[2]] = phong.showString("B\u00e1n Item");
        options[constants[0]] = phong.showString("V\u1ee9t Item");
        // This is an EXCLUSIVE group (type 1) with two options that have no icons.
        form.append(modeGroup = new ChoiceGroup(null, constants[0], options,
                new Image[constants[1]]));
        // Constraint 0 is TextField.ANY, so the ID list is kept as plain text; its format is not
        // checked here.
        form.append(itemIdField =
                new TextField(phong.showString("ID item:"), GameConfig.filterItemIds, constants[3], constants[2]));
        form.addCommand(
                saveCommand = new Command(phong.showString("L\u01b0u"), constants[4], constants[0]));
        form.addCommand(cancelCommand =
                new Command(phong.showString("H\u1ee7y"), constants[5], constants[0]));
        form.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            // Nothing on this form is parsed, so no input can be rejected and every save reaches
            // the write.
            GameConfig.filterItemMode = modeGroup.isSelected(constants[2]) ? constants[2] : constants[0];
            GameConfig.filterItemIds = itemIdField.getString().trim();
            try {
                byteOut = new ByteArrayOutputStream();
                dataOut = new DataOutputStream(byteOut);
                dataOut.writeInt(GameConfig.filterItemMode);
                // writeUTF allows at most 65535 encoded bytes. 5000 characters at up to 3 bytes
                // each comes to 15000, so the field size keeps the string within that limit.
                dataOut.writeUTF(GameConfig.filterItemIds);
                dataOut.flush();
                dataOut.close();
                byteOut.flush();
                recordStore =
                        RecordStore.openRecordStore(phong.showString("Setup_FilterItem"), constants[0] != 0);
                byte[] record = byteOut.toByteArray();
                byteOut.close();
                // An empty store gets the first record, ID 1 on a new store. Later saves replace
                // record 1, the one the static block reads.
                if (recordStore.getNumRecords() == 0)
                    recordStore.addRecord(record, constants[2], record.length);
                else
                    recordStore.setRecord(constants[0], record, constants[2],
                            record.length);
                recordStore.closeRecordStore();
            } catch (Exception ignored) {
                // GameConfig already holds the new values, so after a failed write they last only
                // until restart.
                GameConfig.saveFailed(recordStore);
                return;
            }
            // This runs only once the write succeeded. A failed write is reported above.
            Display.getDisplay(MainMidlet.instance).setCurrent(GameCanvas.getInstance());
            Game.showMessage(
                    phong.showString("L\u01b0u c\u00e0i \u0111\u1eb7t th\u00e0nh c\u00f4ng"));
        }
        if (command == cancelCommand)
            Display.getDisplay(MainMidlet.instance).setCurrent(GameCanvas.getInstance());
    }

    static {
        constants = new int[6];
        constants[0] = 1;
        constants[1] = 2;
        constants[2] = 0x12 & (0x12 ^ -1);
        constants[3] = 5000;
        constants[4] = 4;
        constants[5] = 7;
        // The defaults are mode 0 and the ID text "0".
        GameConfig.filterItemMode = constants[2];
        GameConfig.filterItemIds = phong.showString("0");

        // Any error is ignored, so the mode may already be loaded when reading the string fails.
        try {
            recordStore =
                    RecordStore.openRecordStore(phong.showString("Setup_FilterItem"), constants[0] != 0);
            if (recordStore.getNumRecords() != 0) {
                byteIn = new ByteArrayInputStream(recordStore.getRecord(constants[0]));
                dataIn = new DataInputStream(byteIn);
                GameConfig.filterItemMode = dataIn.readInt();
                GameConfig.filterItemIds = dataIn.readUTF();
            }
            recordStore.closeRecordStore();
        } catch (Exception ignored) {
        }
    }
}
