/*
 * Edits and stores three auto-chat settings kept in static fields of GameConfig: a chat mode, a
 * message text and a pause in milliseconds. When the class loads, it puts defaults into GameConfig
 * and then overwrites them from the "Setup_AutoChat" record store, so the constructor shows the
 * stored values. Saving parses the pause, copies the form into GameConfig, writes one record and
 * returns to the game canvas. Cancelling returns to the canvas without touching GameConfig.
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

public final class AutoChatSettingsForm implements CommandListener {
    public Form form;

    public static ChoiceGroup modeChoice;
    private TextField contentField;
    private TextField adIntervalField;
    private Command saveCommand;
    private Command cancelCommand;

    private static DataOutputStream outStream;
    private static DataInputStream inStream;
    private static ByteArrayOutputStream outBuffer;
    private static ByteArrayInputStream inBuffer;
    private static RecordStore recordStore;
    /**
     * Shared numbers: 1 is the exclusive choice type, command priority, create flag and record ID;
     * 2 is the item count and the NUMERIC constraint; 0 is the ANY constraint, write offset and
     * first index; 6000 is the default pause.
     */
    private static int[] constants = new int[8];

    public AutoChatSettingsForm() {
        // The static block runs when the class loads, before any constructor, even though it
        // appears later, so GameConfig already holds loaded or default values here.
        form = new Form(phong.showString("Thiết Lập"));
        form.append(phong.showString("• Chế Độ Chat"));
        // The group is not preset from GameConfig.chatMode, so it opens on its first item whatever
        // mode was saved.
        form.append(modeChoice = new ChoiceGroup(null, constants[0], new String[] { phong.showString("Chat Công Cộng"), phong.showString("Chat Thế Giới") }, new Image[constants[1]]));
        form.append(contentField = new TextField(phong.showString("Nội dung:"), GameConfig.adContent, constants[3], constants[2]));
        // NUMERIC with up to 500 characters, so the text can still be too large for an int and
        // fail to parse on save.
        form.append(adIntervalField = new TextField(phong.showString("Quãng nghỉ (millis):"), String.valueOf(GameConfig.adIntervalMillis), constants[4], constants[1]));

        form.addCommand(saveCommand = new Command(phong.showString("Lưu"), Command.OK, constants[0]));
        form.addCommand(cancelCommand = new Command(phong.showString("Hủy"), Command.EXIT, constants[0]));

        form.setCommandListener(this);
    }

    static {
        constants[0] = 1;
        constants[1] = 2;
        constants[2] = 0;
        constants[3] = 5000;
        constants[4] = 500;
        constants[5] = 4;
        constants[6] = 7;
        constants[7] = 6000;
        // Defaults go in first, so an empty store, or one that cannot be opened, leaves them in
        // force.
        GameConfig.chatMode = constants[2];
        GameConfig.adContent = phong.showString("demo-blog.example - Blog chia sẻ miễn phí...");
        GameConfig.adIntervalMillis = constants[7];

        try {
            // Passing true creates the store when it is missing; record IDs start at 1, and record
            // 1 is the only one a save writes.
            recordStore = RecordStore.openRecordStore(phong.showString("Setup_AutoChat"), constants[0] != 0);
            if (recordStore.getNumRecords() != 0) {
                inBuffer = new ByteArrayInputStream(recordStore.getRecord(constants[0]));
                inStream = new DataInputStream(inBuffer);
                // The read order must match the write order in commandAction: int, UTF string,
                // int. If a read fails, fields read before it keep their stored values and the
                // rest keep defaults.
                GameConfig.chatMode = inStream.readInt();
                GameConfig.adContent = inStream.readUTF();
                GameConfig.adIntervalMillis = inStream.readInt();
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            int adInterval;
            try {
                adInterval = Integer.parseInt(adIntervalField.getString().trim());
            } catch (NumberFormatException e) {
                // An empty field, a lone minus sign or too large a number keeps the form open,
                // and nothing changes.
                return;
            }
            // Index 0 maps to 0 and the other item maps to 1.
            GameConfig.chatMode = modeChoice.isSelected(constants[2]) ? constants[2] : constants[0];
            GameConfig.adContent = contentField.getString().trim();
            GameConfig.adIntervalMillis = adInterval;

            try {
                // Record layout for mode 0, text "ab" and pause 6000: 4 bytes for the int, 2
                // length bytes plus 2 text bytes, then 4 bytes, 12 bytes in all.
                outBuffer = new ByteArrayOutputStream();
                outStream = new DataOutputStream(outBuffer);
                outStream.writeInt(GameConfig.chatMode);
                outStream.writeUTF(GameConfig.adContent);
                outStream.writeInt(GameConfig.adIntervalMillis);
                outStream.flush();
                outStream.close();
                outBuffer.flush();
                recordStore = RecordStore.openRecordStore(phong.showString("Setup_AutoChat"), constants[0] != 0);
                byte[] data = outBuffer.toByteArray();
                outBuffer.close();
                // An empty store gets record 1 added; otherwise record 1 is overwritten, so the
                // store keeps a single record.
                if (recordStore.getNumRecords() == 0) {
                    recordStore.addRecord(data, constants[2], data.length);
                } else {
                    recordStore.setRecord(constants[0], data, constants[2], data.length);
                }
                recordStore.closeRecordStore();
            } catch (Exception e) {
                // GameConfig already holds the new values in memory here, and the form stays on
                // screen.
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
