/*
 * Edits and stores an enable flag plus an off time and an on time, each as an hour and a minute,
 * for the On-Off routine. When the class loads, it puts defaults into GameConfig (flag 1, off at
 * 3:00, on at 5:00) and then overwrites them from the "Setup_OnOff" record store. The constructor,
 * placed last, shows the four times. Save parses all four before changing GameConfig, writes a
 * 20-byte record and returns to the game canvas. Cancel switches back without changes.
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

public final class OnOffSettingsForm implements CommandListener {
    public Form form;

    /**
     * Static, so each new form replaces the group that other code reads through this field.
     */
    public static ChoiceGroup modeChoice;
    private TextField offHourField;
    private TextField offMinuteField;
    private TextField onHourField;
    private TextField onMinuteField;
    private Command saveCommand;
    private Command cancelCommand;

    private static DataOutputStream outStream;
    private static DataInputStream inStream;
    private static ByteArrayOutputStream outBuffer;
    private static ByteArrayInputStream inBuffer;
    private static RecordStore recordStore;
    /**
     * 1 is the choice type, priority, create flag and record ID; 2 is the item count and NUMERIC
     * constraint; 0 is the offset and first index; 3 is the field length.
     */
    private static int[] constants = new int[7];
    static {
    	constants[0] = 1;
    	constants[1] = 2;
    	constants[2] = 0;
    	constants[3] = 3;
    	constants[4] = 4;
    	constants[5] = 7;
    	constants[6] = 5;
        // Defaults are set first; if the store is empty or unreadable they stay.
        GameConfig.onOffEnabled = constants[0];
        GameConfig.offHour = 3;
        GameConfig.offMinute = 0;
        GameConfig.onHour = 5;
        GameConfig.onMinute = 0;

        try {
            // Passing true creates the store when it is missing; the settings are in record 1.
            recordStore = RecordStore.openRecordStore(phong.showString("Setup_OnOff"), constants[0] != 0);
            if (recordStore.getNumRecords() != 0) {
                inBuffer = new ByteArrayInputStream(recordStore.getRecord(constants[0]));
                inStream = new DataInputStream(inBuffer);
                // Five ints in the write order: flag, off hour, off minute, on hour, on minute. If
                // a read fails partway, the earlier fields keep their stored values and the rest
                // keep defaults.
                GameConfig.onOffEnabled = inStream.readInt();
                GameConfig.offHour = inStream.readInt();
                GameConfig.offMinute = inStream.readInt();
                GameConfig.onHour = inStream.readInt();
                GameConfig.onMinute = inStream.readInt();
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }
    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            int offHour, offMinute, onHour, onMinute;
            try {
                // All four fields must parse before anything changes; one bad field returns with
                // GameConfig untouched.
                offHour = Integer.parseInt(offHourField.getString().trim());
                offMinute = Integer.parseInt(offMinuteField.getString().trim());
                onHour = Integer.parseInt(onHourField.getString().trim());
                onMinute = Integer.parseInt(onMinuteField.getString().trim());
            } catch (NumberFormatException e) {
                // An empty field, a lone minus sign or too large a number keeps the form open,
                // and nothing changes.
                return;
            }
            // "Bật" at index 0 gives 0 and "Tắt" gives 1.
            GameConfig.onOffEnabled = modeChoice.isSelected(constants[2]) ? constants[2] : constants[0];
            // No range or order check is made, so an off time later than the on time, or a minute
            // of 75, is stored as typed.
            GameConfig.offHour = offHour;
            GameConfig.offMinute = offMinute;
            GameConfig.onHour = onHour;
            GameConfig.onMinute = onMinute;

            try {
                // For flag 0, off 3:00 and on 5:00, the record is the ints 0, 3, 0, 5 and 0, 20
                // bytes.
                outBuffer = new ByteArrayOutputStream();
                outStream = new DataOutputStream(outBuffer);
                outStream.writeInt(GameConfig.onOffEnabled);
                outStream.writeInt(GameConfig.offHour);
                outStream.writeInt(GameConfig.offMinute);
                outStream.writeInt(GameConfig.onHour);
                outStream.writeInt(GameConfig.onMinute);
                outStream.flush();
                outStream.close();
                outBuffer.flush();
                recordStore = RecordStore.openRecordStore(phong.showString("Setup_OnOff"), constants[0] != 0);
                byte[] data = outBuffer.toByteArray();
                outBuffer.close();
                // The first save adds record 1 and later saves overwrite it, so the store keeps
                // one record.
                if (recordStore.getNumRecords() == 0) {
                    recordStore.addRecord(data, constants[2], data.length);
                } else {
                    recordStore.setRecord(constants[0], data, constants[2], data.length);
                }
                recordStore.closeRecordStore();
            } catch (Exception e) {
                // GameConfig already holds the new values even though they were not persisted.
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
    
    /**
     * Class loading has already run the static block, so GameConfig holds loaded or default times
     * when the fields are built.
     */
    public OnOffSettingsForm() {
        form = new Form(phong.showString("Thiết Lập"));
        form.append(phong.showString("• Auto On-Off"));
        // The group is not preset from onOffEnabled, so it opens on its first item.
        form.append(modeChoice = new ChoiceGroup(null, constants[0], new String[] { phong.showString("Bật"), phong.showString("Tắt") }, new Image[constants[1]]));
        // Each time field takes up to three numeric characters, such as "-12" or "123".
        form.append(offHourField = new TextField(phong.showString("Giờ off:"), String.valueOf(GameConfig.offHour), constants[3], constants[1]));
        form.append(offMinuteField = new TextField(phong.showString("Phút off:"), String.valueOf(GameConfig.offMinute), constants[3], constants[1]));
        form.append(onHourField = new TextField(phong.showString("Giờ on:"), String.valueOf(GameConfig.onHour), constants[3], constants[1]));
        form.append(onMinuteField = new TextField(phong.showString("Phút on:"), String.valueOf(GameConfig.onMinute), constants[3], constants[1]));

        form.addCommand(saveCommand = new Command(phong.showString("Lưu"), Command.OK, constants[0]));
        form.addCommand(cancelCommand = new Command(phong.showString("Hủy"), Command.EXIT, constants[0]));
        form.setCommandListener(this);
    }
}
