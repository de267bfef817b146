/*
 * Keeps the auto picture-flip settings (mode, cell and flip count) in GameConfig and edits them on
 * a MIDP form backed by its own record store. The static block sets defaults and loads the one
 * stored record before the first instance, so the constructor shows the loaded cell and count.
 * Saving parses both numbers, updates GameConfig and writes three ints as record 1. A successful
 * save or a cancel returns to the game canvas.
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

public final class FlipPictureSettings implements CommandListener {
    private static DataOutputStream dataOut;
    public static ChoiceGroup modeGroup;
    private static DataInputStream dataIn;
    private static ByteArrayInputStream byteIn;
    private Command saveCommand;
    private static ByteArrayOutputStream byteOut;
    private TextField countField;
    /**
     * 1 and 0 serve as option indices, record ID, create flag, priority and the cell field size. 2
     * is the option count and TextField.NUMERIC. 500 is the count field size. 4 and 7 are the
     * command types OK and EXIT. 99 is the default count.
     */
    private static int[] constants;
    private Command cancelCommand;
    private TextField cellField;
    private static RecordStore recordStore;
    public Form form;

    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            int cell, count;
            try {
                // The cell field holds one character, so it parses to 0 through 9 and a lone minus
                // sign fails. Both parses finish before GameConfig is touched.
                cell = Integer.parseInt(cellField.getString().trim());
                count = Integer.parseInt(countField.getString().trim());
            } catch (NumberFormatException e) {
                // An empty field, a lone minus sign or too large a number keeps the form open,
                // and nothing changes.
                return;
            }
            // Option 0 selected means mode 0; anything else means mode 1.
            GameConfig.flipPictureMode =
                    modeGroup.isSelected(constants[2]) ? constants[2] : constants[0];
            GameConfig.flipPictureCell = cell;
            GameConfig.flipPictureCount = count;
            try {
                byteOut = new ByteArrayOutputStream();
                dataOut = new DataOutputStream(byteOut);
                // The record is three 4-byte ints, 12 bytes, in the order the static block reads
                // them back.
                dataOut.writeInt(GameConfig.flipPictureMode);
                dataOut.writeInt(GameConfig.flipPictureCell);
                dataOut.writeInt(GameConfig.flipPictureCount);
                dataOut.flush();
                dataOut.close();
                byteOut.flush();
                // Opening with true creates the store on the first save.
                recordStore = RecordStore.openRecordStore(phong.showString("Setup_FlipPicture"),
                        constants[0] != 0);
                byte[] record = byteOut.toByteArray();
                byteOut.close();
                // A new store's first record gets ID 1. After that, record 1 is overwritten, so
                // the store keeps a single record.
                if (recordStore.getNumRecords() == 0)
                    recordStore.addRecord(record, constants[2], record.length);
                else
                    recordStore.setRecord(constants[0], record, constants[2],
                            record.length);
                recordStore.closeRecordStore();
            } catch (Exception ignored) {
                // The new values stay in GameConfig for this session even though the write failed,
                // and the form remains shown.
                GameConfig.saveFailed(recordStore);
                return;
            }
            // This runs only once the write succeeded. A failed write is reported above.
            Display.getDisplay(MainMidlet.instance).setCurrent(GameCanvas.getInstance());
            Game.showMessage(
                    phong.showString("L\u01b0u c\u00e0i \u0111\u1eb7t th\u00e0nh c\u00f4ng"));
        }
        if (command == cancelCommand) {
            Display.getDisplay(MainMidlet.instance).setCurrent(GameCanvas.getInstance());
        }
    }

    public FlipPictureSettings() {
        form = new Form(phong.showString("Thi\u1ebft L\u1eadp"));
        form.append(phong.showString("\u2022 Auto L\u1eadt H\u00ecnh"));
        String[] options = new String[constants[1]];
        options[constants[2]] = phong.showString("L\u1eadt Ng\u1eabu Nhi\u00ean");
        options[constants[0]] = phong.showString("L\u1eadt 1 \u00d4 Duy Nh\u1ea5t");
        // Choice type 1 is EXCLUSIVE, and both options have null images.
        form.append(modeGroup = new ChoiceGroup(null, constants[0], options,
                new Image[constants[1]]));
        // A maxSize of 1 with NUMERIC limits the cell to a single character.
        form.append(cellField = new TextField(
                phong.showString("L\u1eadt h\u00ecnh \u1edf \u00f4:"),
                String.valueOf(GameConfig.flipPictureCell), constants[0], constants[1]));
        // The count allows up to 500 numeric characters. Entries past the int range are rejected
        // by the parse on save.
        form.append(countField = new TextField(phong.showString("S\u1ed1 l\u1ea7n l\u1eadt h\u00ecnh:"),
                String.valueOf(GameConfig.flipPictureCount), constants[3], constants[1]));
        form.addCommand(
                saveCommand = new Command(phong.showString("L\u01b0u"), constants[4], constants[0]));
        form.addCommand(cancelCommand =
                new Command(phong.showString("H\u1ee7y"), constants[5], constants[0]));
        form.setCommandListener(this);
    }

    static {
        constants = new int[7];
        constants[0] = 1;
        constants[1] = 2;
        constants[2] = 0x1a & (0x1a ^ -1);
        constants[3] = 500;
        constants[4] = 4;
        constants[5] = 7;
        constants[6] = 99;
        // The defaults are mode 0, cell 0 and 99 flips.
        GameConfig.flipPictureMode = constants[2];
        GameConfig.flipPictureCell = constants[2];
        GameConfig.flipPictureCount = constants[6];
        // Failures are ignored, leaving the defaults or whatever fields were read before the
        // error.
        try {
            recordStore =
                    RecordStore.openRecordStore(phong.showString("Setup_FlipPicture"), constants[0] != 0);
            if (recordStore.getNumRecords() != 0) {
                byteIn = new ByteArrayInputStream(recordStore.getRecord(constants[0]));
                dataIn = new DataInputStream(byteIn);
                GameConfig.flipPictureMode = dataIn.readInt();
                GameConfig.flipPictureCell = dataIn.readInt();
                GameConfig.flipPictureCount = dataIn.readInt();
            }
            recordStore.closeRecordStore();
        } catch (Exception ignored) {
        }
    }
}
