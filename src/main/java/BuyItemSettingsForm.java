/*
 * Edits and stores three whole numbers for automatic buying: a UI type, an item position and a
 * count per purchase. When the class loads, it sets defaults of 8, 19 and 1 in GameConfig and then
 * reads any saved record from "Setup_BuyItem". The constructor fills three numeric fields from
 * GameConfig. Save parses all three before changing anything, writes them as one record and
 * returns to the game canvas. Cancel returns without changes.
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

public final class BuyItemSettingsForm implements CommandListener {
    public Form form;

    private TextField uiTypeField;
    private TextField itemPositionField;
    private TextField buyCountField;
    private Command saveCommand;
    private Command cancelCommand;

    private static DataOutputStream outStream;
    private static DataInputStream inStream;
    private static ByteArrayOutputStream outBuffer;
    private static ByteArrayInputStream inBuffer;
    private static RecordStore recordStore;
    /**
     * 500 is the field length; 2 is the NUMERIC constraint; 1 is the command priority, create flag
     * and record ID; 0 is the write offset; 8 and 19 are the default UI type and item position.
     */
    private static int[] constants = new int[8];

    public BuyItemSettingsForm() {
        form = new Form(phong.showString("Thiết Lập"));
        form.append(phong.showString("• Auto Mua Item"));
        // Each field accepts up to 500 numeric characters, so a value too large for an int is
        // caught only when Integer.parseInt runs on save.
        form.append(uiTypeField = new TextField(phong.showString("Type UI:"), String.valueOf(GameConfig.uiType), constants[0], constants[1]));
        form.append(itemPositionField = new TextField(phong.showString("Vị trí item:"), String.valueOf(GameConfig.itemPosition), constants[0], constants[1]));
        form.append(buyCountField = new TextField(phong.showString("Số lượng mua mỗi lần:"), String.valueOf(GameConfig.buyCount), constants[0], constants[1]));
        form.addCommand(saveCommand = new Command(phong.showString("Lưu"), Command.OK, constants[3]));
        form.addCommand(cancelCommand = new Command(phong.showString("Hủy"), Command.EXIT, constants[3]));
        form.setCommandListener(this);
    }

    static {
        constants[0] = 500;
        constants[1] = 2;
        constants[2] = 4;
        constants[3] = 1;
        constants[4] = 7;
        constants[5] = 0;
        constants[6] = 8;
        constants[7] = 19;
        // Defaults are set before the store is read, so they hold when no record exists.
        GameConfig.uiType = constants[6];
        GameConfig.itemPosition = constants[7];
        GameConfig.buyCount = constants[3];
        try {
            // Passing true creates the store when it is missing; the settings live in record 1.
            recordStore = RecordStore.openRecordStore(phong.showString("Setup_BuyItem"), constants[3] != 0);
            if (recordStore.getNumRecords() != 0) {
                inBuffer = new ByteArrayInputStream(recordStore.getRecord(constants[3]));
                inStream = new DataInputStream(inBuffer);
                // Three ints, read in the order they are written on save.
                GameConfig.uiType = inStream.readInt();
                GameConfig.itemPosition = inStream.readInt();
                GameConfig.buyCount = inStream.readInt();
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            int uiType, itemPosition, buyCount;
            try {
                // All three fields are parsed before GameConfig is touched. If the third fails,
                // the first two parsed values are dropped as well.
                uiType = Integer.parseInt(uiTypeField.getString().trim());
                itemPosition = Integer.parseInt(itemPositionField.getString().trim());
                buyCount = Integer.parseInt(buyCountField.getString().trim());
            } catch (NumberFormatException e) {
                // An empty field, a lone minus sign or too large a number keeps the form open,
                // and nothing changes.
                return;
            }
            // No range check is made; 0 or a negative count is stored as entered.
            GameConfig.uiType = uiType;
            GameConfig.itemPosition = itemPosition;
            GameConfig.buyCount = buyCount;
            try {
                // Three ints make a 12-byte record; for example 8, 19, 1 becomes 00000008 00000013
                // 00000001 in hex.
                outBuffer = new ByteArrayOutputStream();
                outStream = new DataOutputStream(outBuffer);
                outStream.writeInt(GameConfig.uiType);
                outStream.writeInt(GameConfig.itemPosition);
                outStream.writeInt(GameConfig.buyCount);
                outStream.flush();
                outStream.close();
                outBuffer.flush();
                recordStore = RecordStore.openRecordStore(phong.showString("Setup_BuyItem"), constants[3] != 0);
                byte[] data = outBuffer.toByteArray();
                outBuffer.close();
                // The first save adds record 1 and later saves overwrite it.
                if (recordStore.getNumRecords() == 0) {
                    recordStore.addRecord(data, constants[5], data.length);
                } else {
                    recordStore.setRecord(constants[3], data, constants[5], data.length);
                }
                recordStore.closeRecordStore();
            } catch (Exception e) {
                // GameConfig already holds the new numbers even though they were not written.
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
