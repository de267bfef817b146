/*
 * Edits and stores an on/off flag plus an hour and minute for the NVHN routine. When the class
 * loads, it sets defaults of flag 1 at 12:00 in GameConfig and then overwrites them from the
 * "Setup_NVHN" record store. The form shows the hour and minute, but not the flag. Save parses
 * both numbers first, then updates GameConfig, writes a 12-byte record and returns to the game
 * canvas. Cancel returns unchanged.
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

public final class NvhnSettingsForm implements CommandListener {
    public Form form;

    /**
     * Static, so each new form replaces the group that other code reaches through this field.
     */
    public static ChoiceGroup modeChoice;
    private TextField hourField;
    private TextField minuteField;
    private Command saveCommand;
    private Command cancelCommand;

    private static DataOutputStream outStream;
    private static DataInputStream inStream;
    private static ByteArrayOutputStream outBuffer;
    private static ByteArrayInputStream inBuffer;
    private static RecordStore recordStore;
    /**
     * 1 is the choice type, priority, create flag and record ID; 2 is the item count, field length
     * and NUMERIC constraint; 0 is the offset and first index.
     */
    private static int[] constants = new int[6];
   

    public NvhnSettingsForm() {
        form = new Form(phong.showString("Thiết Lập"));
        form.append(phong.showString("• Auto NVHN"));
        // The group is not preset from nvhnEnabled, so it opens on "Bật" even when the saved flag
        // is 1.
        form.append(modeChoice = new ChoiceGroup(null, constants[0], new String[] { phong.showString("Bật"), phong.showString("Tắt") }, new Image[constants[1]]));
        // Each field holds at most two digits, or a minus sign and one digit.
        form.append(hourField = new TextField(phong.showString("Giờ làm:"), String.valueOf(GameConfig.nvhnHour), constants[1], constants[1]));
        form.append(minuteField = new TextField(phong.showString("Phút làm:"), String.valueOf(GameConfig.nvhnMinute), constants[1], constants[1]));

        form.addCommand(saveCommand = new Command(phong.showString("Lưu"), Command.OK, constants[0]));
        form.addCommand(cancelCommand = new Command(phong.showString("Hủy"), Command.EXIT, constants[0]));

        form.setCommandListener(this);
    }

    static {
        constants[0] = 1;
        constants[1] = 2;
        constants[2] = 0;
        constants[3] = 4;
        constants[4] = 7;
        constants[5] = 12;
        // The default flag is 1, the value the second choice item also produces on save.
        GameConfig.nvhnEnabled = constants[0];
        GameConfig.nvhnHour = 12;
        GameConfig.nvhnMinute = 0;

        try {
            recordStore = RecordStore.openRecordStore(phong.showString("Setup_NVHN"), constants[0] != 0);
            if (recordStore.getNumRecords() != 0) {
                inBuffer = new ByteArrayInputStream(recordStore.getRecord(constants[0]));
                inStream = new DataInputStream(inBuffer);
                // Flag, hour, minute: the same order the save writes them.
                GameConfig.nvhnEnabled = inStream.readInt();
                GameConfig.nvhnHour = inStream.readInt();
                GameConfig.nvhnMinute = inStream.readInt();
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            int hour, minute;
            try {
                // Both fields are parsed before GameConfig changes, so a bad minute also discards
                // a good hour.
                hour = Integer.parseInt(hourField.getString().trim());
                minute = Integer.parseInt(minuteField.getString().trim());
            } catch (NumberFormatException e) {
                // An empty field, a lone minus sign or too large a number keeps the form open,
                // and nothing changes.
                return;
            }
            // "Bật" at index 0 gives 0 and "Tắt" gives 1.
            GameConfig.nvhnEnabled = modeChoice.isSelected(constants[2]) ? constants[2] : constants[0];
            // There is no range check; an hour of 99 or a minute of -5 is stored as typed.
            GameConfig.nvhnHour = hour;
            GameConfig.nvhnMinute = minute;

            try {
                // For the flag 0 and the time 7:30, the record is the ints 0, 7 and 30, 12 bytes.
                outBuffer = new ByteArrayOutputStream();
                outStream = new DataOutputStream(outBuffer);
                outStream.writeInt(GameConfig.nvhnEnabled);
                outStream.writeInt(GameConfig.nvhnHour);
                outStream.writeInt(GameConfig.nvhnMinute);
                // DataOutputStream writes straight into the byte buffer, so every byte is in
                // outBuffer before toByteArray.
                outStream.close();
                outBuffer.flush();
                recordStore = RecordStore.openRecordStore(phong.showString("Setup_NVHN"), constants[0] != 0);
                byte[] data = outBuffer.toByteArray();
                outBuffer.close();
                // Record 1 is added once and overwritten on later saves.
                if (recordStore.getNumRecords() == 0) {
                    recordStore.addRecord(data, constants[2], data.length);
                } else {
                    recordStore.setRecord(constants[0], data, constants[2], data.length);
                }
                recordStore.closeRecordStore();
            } catch (Exception e) {
                // The new values are already in GameConfig even though the write failed.
                GameConfig.saveFailed(recordStore);
                return;
            }

            Display.getDisplay(MainMidlet.instance).setCurrent(GameCanvas.getInstance());
            Game.showMessage(phong.showString("Lưu cài đặt thành công"));
        }

        if (command == cancelCommand) {
            Display.getDisplay(MainMidlet.instance).setCurrent(GameCanvas.getInstance());
        }
    }
}
