/*
 * Keeps the auto-attendance settings (mode, NPC ID, hour and minute) in GameConfig and edits them
 * on a MIDP form saved to its own record store. The static block sets defaults and loads the one
 * stored record before any instance exists, so the constructor prefills its fields from the loaded
 * values. Saving parses the three numbers, updates GameConfig and writes four ints back as record
 * 1. A successful save or a cancel returns to the game canvas.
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

public final class AttendanceSettings implements CommandListener {
    /**
     * 1 serves as option index, record ID, create flag and priority. 2 is the option count, the
     * hour and minute field size, and TextField.NUMERIC. 0x29 & ~0x29 is 0. 10 is the ID field
     * size. 4 and 7 are the command types OK and EXIT. 37 is the default NPC ID.
     */
    private static int[] constants;
    public Form form;
    private TextField minuteField;
    public static ChoiceGroup modeGroup;
    private static DataInputStream dataIn;
    private static RecordStore recordStore;
    private static ByteArrayInputStream byteIn;
    private TextField idField;
    private static ByteArrayOutputStream byteOut;
    private TextField hourField;
    private static DataOutputStream dataOut;
    private Command cancelCommand;
    private Command saveCommand;

    public AttendanceSettings() {
        form = new Form(phong.showString("Thi\u1ebft L\u1eadp"));
        form.append(phong.showString("\u2022 Auto \u0110i\u1ec3m Danh"));
        // Option 0 becomes mode 0 and option 1 becomes mode 1 on save.
        String[] options = new String[constants[1]];
        options[constants[2]] = phong.showString("B\u1eadt");
        options[constants[0]] = phong.showString("T\u1eaft");
        // Choice type 1 is EXCLUSIVE, so one option is selected at a time. The two options have
        // null images.
        form.append(modeGroup = new ChoiceGroup(null, constants[0], options,
                new Image[constants[1]]));
        // The NPC ID field holds up to 10 numeric characters. Values above 2147483647, such as
        // 9999999999, fail to parse on save.
        form.append(
                idField = new TextField(phong.showString("ID NPC \u0111i\u1ec3m danh:"), String.valueOf(GameConfig.attendanceNpcId), constants[3], constants[1]));
        // The hour and minute fields take at most 2 numeric characters each, so a parsed entry
        // lies between -9 and 99.
        form.append(hourField = new TextField(phong.showString("Gi\u1edd \u0111i\u1ec3m danh:"), String.valueOf(GameConfig.attendanceHour),
                constants[1], constants[1]));
        form.append(minuteField = new TextField(phong.showString("Ph\u00fat \u0111i\u1ec3m danh:"),
                String.valueOf(GameConfig.attendanceMinute), constants[1], constants[1]));
        form.addCommand(
                saveCommand = new Command(phong.showString("L\u01b0u"), constants[4], constants[0]));
        form.addCommand(cancelCommand =
                new Command(phong.showString("H\u1ee7y"), constants[5], constants[0]));
        form.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            int id, hour, minute;
            try {
                // All three parses happen before any assignment, so one bad field leaves every
                // GameConfig value as it was.
                id = Integer.parseInt(idField.getString().trim());
                hour = Integer.parseInt(hourField.getString().trim());
                minute = Integer.parseInt(minuteField.getString().trim());
            } catch (NumberFormatException e) {
                // An empty field, a lone minus sign or too large a number keeps the form open,
                // and nothing changes.
                return;
            }
            // Selected option 0 gives mode 0; otherwise the mode is 1.
            GameConfig.attendanceMode =
                    modeGroup.isSelected(constants[2]) ? constants[2] : constants[0];
            GameConfig.attendanceNpcId = id;
            GameConfig.attendanceHour = hour;
            GameConfig.attendanceMinute = minute;
            try {
                byteOut = new ByteArrayOutputStream();
                dataOut = new DataOutputStream(byteOut);
                // The record is four 4-byte ints, 16 bytes, in the order the static block reads
                // them.
                dataOut.writeInt(GameConfig.attendanceMode);
                dataOut.writeInt(GameConfig.attendanceNpcId);
                dataOut.writeInt(GameConfig.attendanceHour);
                dataOut.writeInt(GameConfig.attendanceMinute);
                dataOut.close();
                byteOut.flush();
                // Passing true creates the store on the first save.
                recordStore = RecordStore.openRecordStore(phong.showString("Setup_Attendance"),
                        constants[0] != 0);
                byte[] record = byteOut.toByteArray();
                byteOut.close();
                // The first save adds the record, which a new store numbers 1. Later saves
                // overwrite record 1.
                if (recordStore.getNumRecords() == 0)
                    recordStore.addRecord(record, constants[2], record.length);
                else
                    recordStore.setRecord(constants[0], record, constants[2],
                            record.length);
                recordStore.closeRecordStore();
            } catch (Exception ignored) {
                // GameConfig already holds the new values, so they last only for this session, and
                // the form stays open.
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
        constants = new int[7];
        constants[0] = 1;
        constants[1] = 2;
        constants[2] = 0x29 & (0x29 ^ -1);
        constants[3] = 10;
        constants[4] = 4;
        constants[5] = 7;
        constants[6] = 37;
        // The defaults are mode 1, NPC 37 and a time of 0:00.
        GameConfig.attendanceMode = constants[0];
        GameConfig.attendanceNpcId = constants[6];
        GameConfig.attendanceHour = constants[2];
        GameConfig.attendanceMinute = constants[2];

        // Errors are swallowed, leaving the defaults or any fields read before the failure.
        try {
            recordStore =
                    RecordStore.openRecordStore(phong.showString("Setup_Attendance"), constants[0] != 0);
            if (recordStore.getNumRecords() != 0) {
                byteIn = new ByteArrayInputStream(recordStore.getRecord(constants[0]));
                dataIn = new DataInputStream(byteIn);
                GameConfig.attendanceMode = dataIn.readInt();
                GameConfig.attendanceNpcId = dataIn.readInt();
                GameConfig.attendanceHour = dataIn.readInt();
                GameConfig.attendanceMinute = dataIn.readInt();
            }
            recordStore.closeRecordStore();
        } catch (Exception ignored) {
        }
    }
}
