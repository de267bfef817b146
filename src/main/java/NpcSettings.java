/*
 * Keeps three NPC interaction numbers (NPC ID, menu ID and option ID) in GameConfig and edits them
 * on a MIDP form backed by its own record store. The static block sets them to 0, then loads the
 * stored record, if present, before the first form is built, so the fields open with the saved
 * values. Saving parses all three, updates GameConfig and writes them as a 12-byte record. On
 * success, or on cancel, the game canvas is shown again.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class NpcSettings implements CommandListener {
    public Form form;
    private static DataOutputStream dataOut;
    private static ByteArrayOutputStream byteOut;
    private TextField optionIdField;
    private TextField menuIdField;
    private static DataInputStream dataIn;
    private static RecordStore recordStore;
    private static ByteArrayInputStream byteIn;
    private Command saveCommand;
    private Command cancelCommand;
    private TextField npcIdField;
    /**
     * 10 is each field's size. 2 is TextField.NUMERIC. 4 and 7 are the command types OK and EXIT.
     * 1 is the command priority, the record ID and the create flag. 0x30 & ~0x30 is 0, used as the
     * default value and the record offset.
     */
    private static int[] constants;

    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            int npcId, menuId, optionId;
            try {
                // Parsing all three first means a bad entry in any field returns before GameConfig
                // changes. Ten digits cover every positive int, but larger values such as
                // 9999999999 fail.
                npcId = Integer.parseInt(npcIdField.getString().trim());
                menuId = Integer.parseInt(menuIdField.getString().trim());
                optionId = Integer.parseInt(optionIdField.getString().trim());
            } catch (NumberFormatException e) {
                // An empty field, a lone minus sign or too large a number keeps the form open,
                // and nothing changes.
                return;
            }
            GameConfig.npcId = npcId;
            GameConfig.npcMenuId = menuId;
            GameConfig.npcOptionId = optionId;
            try {
                byteOut = new ByteArrayOutputStream();
                dataOut = new DataOutputStream(byteOut);
                // Each int is 4 bytes, so the record is 12 bytes, read back in this order by the
                // static block.
                dataOut.writeInt(GameConfig.npcId);
                dataOut.writeInt(GameConfig.npcMenuId);
                dataOut.writeInt(GameConfig.npcOptionId);
                dataOut.flush();
                dataOut.close();
                byteOut.flush();
                // Passing true creates the store when it is first needed.
                recordStore =
                        RecordStore.openRecordStore(phong.showString("Setup_NPC"), constants[3] != 0);
                byte[] record = byteOut.toByteArray();
                byteOut.close();
                // A new store numbers its first record 1. Later saves overwrite that record, so
                // the store keeps one record at ID 1.
                if (recordStore.getNumRecords() == 0)
                    recordStore.addRecord(record, constants[5], record.length);
                else
                    recordStore.setRecord(constants[3], record, constants[5], record.length);
                recordStore.closeRecordStore();
            } catch (Exception ignored) {
                // GameConfig keeps the new values for this session even though the write failed,
                // and the form stays shown.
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

    public NpcSettings() {
        form = new Form(phong.showString("Thi\u1ebft L\u1eadp"));
        form.append(phong.showString("\u2022 Auto NPC"));
        // The fields are prefilled from GameConfig, which the static block fills before this
        // constructor can run.
        form.append(npcIdField = new TextField(
                phong.showString("NpcID:"), String.valueOf(GameConfig.npcId),
                constants[0], constants[1]));
        form.append(menuIdField =
                new TextField(phong.showString("MenuID:"), String.valueOf(GameConfig.npcMenuId),
                        constants[0], constants[1]));
        form.append(optionIdField =
                new TextField(phong.showString("OptionID:"), String.valueOf(GameConfig.npcOptionId),
                        constants[0], constants[1]));
        form.addCommand(
                saveCommand = new Command(phong.showString("L\u01b0u"), constants[2], constants[3]));
        form.addCommand(cancelCommand =
                new Command(phong.showString("H\u1ee7y"), constants[4], constants[3]));
        form.setCommandListener(this);
    }

    static {
        constants = new int[6];
        constants[0] = 10;
        constants[1] = 2;
        constants[2] = 4;
        constants[3] = 1;
        constants[4] = 7;
        constants[5] = 0x30 & (0x30 ^ -1);
        GameConfig.npcId = constants[5];
        GameConfig.npcMenuId = constants[5];
        GameConfig.npcOptionId = constants[5];

        // Errors are ignored; a partly read record leaves the earlier fields loaded and the later
        // ones at 0.
        try {
            recordStore =
                    RecordStore.openRecordStore(phong.showString("Setup_NPC"), constants[3] != 0);
            if (recordStore.getNumRecords() != 0) {
                byteIn = new ByteArrayInputStream(recordStore.getRecord(constants[3]));
                dataIn = new DataInputStream(byteIn);
                GameConfig.npcId = dataIn.readInt();
                GameConfig.npcMenuId = dataIn.readInt();
                GameConfig.npcOptionId = dataIn.readInt();
            }
            recordStore.closeRecordStore();
        } catch (Exception ignored) {
        }
    }
}
