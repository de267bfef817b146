/*
 * Edits and stores the boss-hunt settings: a waiting mode, an action to take on seeing a boss and
 * a text target for the boss position. When the class loads, it sets defaults in GameConfig and
 * then replaces them with the record in the "Setup_HuntBoss" store. The constructor builds a form
 * from those values. Save copies both choices and the text into GameConfig, writes them as one
 * record and returns to the game canvas. Cancel only switches back.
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

public final class BossHuntSettingsForm implements CommandListener {
    public Form form;

    public static ChoiceGroup bossWaitChoice;
    public static ChoiceGroup bossActionChoice;

    private TextField bossPositionField;
    private Command saveCommand;
    private Command cancelCommand;

    private static DataOutputStream outStream;
    private static DataInputStream inStream;
    private static ByteArrayOutputStream outBuffer;
    private static ByteArrayInputStream inBuffer;
    private static RecordStore recordStore;
    /**
     * 1 is the choice type, command priority, create flag and record ID; 2 is the item count; 0 is
     * the ANY constraint, offset and first index; 5000 is the text length limit.
     */
    private static int[] constants = new int[6];
  

    static {
        constants[0] = 1;
        constants[1] = 2;
        constants[2] = 0;
        constants[3] = 5000;
        constants[4] = 4;
        constants[5] = 7;
        // Both modes default to 0 and the target to "player01"; these stay if the store is empty
        // or cannot be read.
        GameConfig.bossWaitMode = constants[2];
        GameConfig.bossActionMode = constants[2];
        GameConfig.bossPosition = phong.showString("player01");

        try {
            recordStore = RecordStore.openRecordStore(phong.showString("Setup_HuntBoss"), constants[0] != 0);
            if (recordStore.getNumRecords() != 0) {
                inBuffer = new ByteArrayInputStream(recordStore.getRecord(constants[0]));
                inStream = new DataInputStream(inBuffer);
                // Two ints, then a UTF string, in the same order the save writes them; a changed
                // order would misread the record.
                GameConfig.bossWaitMode = inStream.readInt();
                GameConfig.bossActionMode = inStream.readInt();
                GameConfig.bossPosition = inStream.readUTF();
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public BossHuntSettingsForm() {
        form = new Form(phong.showString("Thiết Lập"));
        form.append(phong.showString("• Auto Săn Boss"));
        // Neither group is preset from GameConfig, so each opens on its first item whatever was
        // saved.
        form.append(bossWaitChoice = new ChoiceGroup(null, constants[0], new String[] { phong.showString("Đứng im chờ boss"), phong.showString("Chuyển khu 15 - 29") }, new Image[constants[1]]));
        form.append(phong.showString("• Thấy Boss Thì?"));
        form.append(bossActionChoice = new ChoiceGroup(null, constants[0], new String[] { phong.showString("Báo vị trí boss"), phong.showString("Tàn sát boss") }, new Image[constants[1]]));
        // ANY input, up to 5000 characters.
        form.append(bossPositionField = new TextField(phong.showString("Gửi vị trí boss tới:"), GameConfig.bossPosition, constants[3], constants[2]));

        form.addCommand(saveCommand = new Command(phong.showString("Lưu"), Command.OK, constants[0]));
        form.addCommand(cancelCommand = new Command(phong.showString("Hủy"), Command.EXIT, constants[0]));

        form.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            // For each group, index 0 gives 0 and the other item gives 1. For example, "Tàn sát
            // boss" selected stores 1.
            GameConfig.bossWaitMode = bossWaitChoice.isSelected(constants[2]) ? constants[2] : constants[0];
            GameConfig.bossActionMode = bossActionChoice.isSelected(constants[2]) ? constants[2] : constants[0];
            // Trimmed, so surrounding spaces are never saved; an empty text is stored as an empty
            // string.
            GameConfig.bossPosition = bossPositionField.getString().trim();

            try {
                // For modes 0 and 1 and target "player01": 4 + 4 bytes, then 2 length bytes and 8
                // text bytes, 18 bytes in all.
                outBuffer = new ByteArrayOutputStream();
                outStream = new DataOutputStream(outBuffer);
                outStream.writeInt(GameConfig.bossWaitMode);
                outStream.writeInt(GameConfig.bossActionMode);
                outStream.writeUTF(GameConfig.bossPosition);
                outStream.flush();
                outStream.close();
                outBuffer.flush();
                recordStore = RecordStore.openRecordStore(phong.showString("Setup_HuntBoss"), constants[0] != 0);
                byte[] data = outBuffer.toByteArray();
                outBuffer.close();
                // Record 1 is added once and then overwritten on each later save.
                if (recordStore.getNumRecords() == 0) {
                    recordStore.addRecord(data, constants[2], data.length);
                } else {
                    recordStore.setRecord(constants[0], data, constants[2], data.length);
                }
                recordStore.closeRecordStore();
            } catch (Exception e) {
                // The in-memory GameConfig values are already changed even though the write
                // failed.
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
