/*
 * Keeps the Ancient Village buy and PK settings in GameConfig and lets the user edit them on a
 * MIDP form backed by its own record store. The static block runs before the first instance is
 * built: it sets defaults, then replaces them with the single stored record if one exists, so the
 * constructor's fields open with the loaded values. On save, commandAction parses the two numbers,
 * copies every value into GameConfig and writes the same four values back as one record. A
 * successful save or a cancel returns to the game canvas.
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

public final class AncientVillageSettings implements CommandListener {
    private static DataOutputStream outputStream;
    private Command saveCommand;
    /**
     * Index 0 is the 500-character size of the numeric fields. Index 1 is both TextField.NUMERIC
     * and the option count. Indexes 2 and 3 hold 1 and 0, used as option indices, record ID,
     * create flag and priority. Index 4 is the 5000-character name field size. Indexes 5 and 6 are
     * the command types OK (6 ^ 2 = 4) and EXIT (7).
     */
    private static int[] constants;
    private static ByteArrayOutputStream byteOut;
    public Form form;
    private TextField cellField;
    private static ByteArrayInputStream byteIn;
    private Command cancelCommand;
    public static ChoiceGroup modeGroup;
    private TextField ipField;
    private static DataInputStream dataIn;
    private TextField countField;
    private static RecordStore recordStore;

    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            int cell, count;
            try {
                // Both numbers are parsed before any assignment, so a bad second field leaves
                // GameConfig untouched even when the first field parsed. A 500-digit numeric entry
                // can still overflow an int.
                cell = Integer.parseInt(cellField.getString().trim());
                count = Integer.parseInt(countField.getString().trim());
            } catch (NumberFormatException e) {
                // An empty field, a lone minus sign or too large a number keeps the form open,
                // and nothing changes.
                return;
            }
            // GameConfig is updated before the write, so if the record store fails, the new values
            // still hold for this session but are not stored.
            GameConfig.ancientVillageBuySlot = cell;
            GameConfig.ancientVillageBuyCount = count;
            // Option 0 selected gives mode 0. Any other selection gives mode 1, matching the
            // option indices set in the constructor.
            GameConfig.ancientVillagePkMode =
                    modeGroup.isSelected(constants[3]) ? constants[3] : constants[2];
            GameConfig.ancientVillagePkNames = ipField.getString().trim();
            try {
                byteOut = new ByteArrayOutputStream();
                outputStream = new DataOutputStream(byteOut);
                // The record layout is three 4-byte big-endian ints and then a UTF string with a
                // 2-byte length prefix. The static block reads it back in this same order.
                outputStream.writeInt(GameConfig.ancientVillageBuySlot);
                outputStream.writeInt(GameConfig.ancientVillageBuyCount);
                outputStream.writeInt(GameConfig.ancientVillagePkMode);
                outputStream.writeUTF(GameConfig.ancientVillagePkNames);
                outputStream.flush();
                outputStream.close();
                byteOut.flush();
                // The second argument is true, so the store is created on the first save if it
                // does not exist.
                recordStore = RecordStore.openRecordStore(phong.showString("Setup_AncientVillage"),
                        constants[2] != 0);
                // The bytes are taken after the data stream is flushed and closed, so the buffer
                // holds every written value.
                byte[] record = byteOut.toByteArray();
                byteOut.close();
                // An empty store gets its first record, which a new store numbers 1. Later saves
                // overwrite record 1, the one the static block reads.
                if (recordStore.getNumRecords() == 0)
                    recordStore.addRecord(record, constants[3], record.length);
                else
                    recordStore.setRecord(constants[2], record, constants[3],
                            record.length);
                recordStore.closeRecordStore();
            } catch (Exception ignored) {
                // The current static store reference goes to GameConfig.saveFailed, and the form
                // stays shown.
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

    public AncientVillageSettings() {
        form = new Form(phong.showString("Thi\u1ebft L\u1eadp"));
        form.append(phong.showString("\u2022 Auto L\u00e0ng C\u1ed5"));
        // The field is prefilled from GameConfig, which the static block has already loaded by the
        // time any constructor runs.
        form.append(cellField = new TextField(
                phong.showString("Mua c\u1ed5 l\u1ec7nh \u1edf \u00f4:"),
                String.valueOf(GameConfig.ancientVillageBuySlot), constants[0], constants[1]));
        form.append(countField = new TextField(phong.showString("S\u1ed1 l\u01b0\u1ee3ng mua:"),
                String.valueOf(GameConfig.ancientVillageBuyCount), constants[0], constants[1]));
        form.append(phong.showString("\u2022 Auto PK L\u00e0ng C\u1ed5"));
        // Two options: index 0 becomes mode 0 and index 1 becomes mode 1 on save. The Image array
        // holds two nulls, so neither option has an icon.
        String[] options = new String[constants[1]];
        options[constants[3]] = phong.showString("T\u1ea5t C\u1ea3");
        options[constants[2]] = phong.showString("Danh S\u00e1ch");
        // Choice type 1 is EXCLUSIVE, so exactly one of the two options can be selected.
        form.append(modeGroup = new ChoiceGroup(null, constants[2], options,
                new Image[constants[1]]));
        // Constraint 0 is TextField.ANY, so the name list is free text of up to 5000 characters
        // and is saved trimmed as one string.
        form.append(ipField = new TextField(phong.showString("IG PK:"), GameConfig.ancientVillagePkNames,
                constants[4], constants[3]));
        // Save uses type 4 (Command.OK) and cancel uses type 7 (Command.EXIT), both with priority
        // 1.
        form.addCommand(
                saveCommand = new Command(phong.showString("L\u01b0u"), constants[5], constants[2]));
        form.addCommand(cancelCommand =
                new Command(phong.showString("H\u1ee7y"), constants[6], constants[2]));
        form.setCommandListener(this);
    }

    static {
        constants = new int[8];
        constants[0] = 500;
        constants[1] = 2;
        constants[2] = 1;
        constants[3] = 0;
        constants[4] = 5000;
        constants[5] = 6 ^ 2;
        constants[6] = 7;
        constants[7] = 28;
        // These defaults apply when no record exists or loading fails: slot 28, count 2, mode 0
        // and a three-name list.
        GameConfig.ancientVillageBuySlot = constants[7];
        GameConfig.ancientVillageBuyCount = constants[1];
        GameConfig.ancientVillagePkMode = constants[3];
        GameConfig.ancientVillagePkNames = phong.showString("name01;name02;name03");

        // Any exception is ignored. Each read assigns straight into GameConfig, so a short record
        // can leave the early fields loaded and the rest at their defaults.
        try {
            recordStore =
                    RecordStore.openRecordStore(phong.showString("Setup_AncientVillage"), constants[2] != 0);
            if (recordStore.getNumRecords() != 0) {
                byteIn = new ByteArrayInputStream(recordStore.getRecord(constants[2]));
                dataIn = new DataInputStream(byteIn);
                GameConfig.ancientVillageBuySlot = dataIn.readInt();
                GameConfig.ancientVillageBuyCount = dataIn.readInt();
                GameConfig.ancientVillagePkMode = dataIn.readInt();
                GameConfig.ancientVillagePkNames = dataIn.readUTF();
            }
            recordStore.closeRecordStore();
        } catch (Exception ignored) {
        }
    }
}
