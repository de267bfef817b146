/*
 * Keeps two auto-item settings in GameConfig and in the record store named by
 * phong.showString("Setup_AutoItem"): a delay in milliseconds and an open-all mode. Loading the
 * class sets defaults of 2000 and 1, then overwrites them from record 1 if the store has any
 * records. The constructor builds a form with a numeric field and a two-entry exclusive choice. On
 * save, commandAction parses the field, updates GameConfig, writes the same layout back and
 * returns to the game canvas. The record holds an 8-byte long delay followed by a 4-byte int mode.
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

public final class AutoItemSettings implements CommandListener {

	private static DataOutputStream dataOutput;

	public static ChoiceGroup bagModeChoice;
	public Form settingsForm;
	private static ByteArrayOutputStream byteOutput;

	/**
	 * These serve as MIDP arguments: 500 is the field's maximum size, 2 is TextField.NUMERIC and
	 * the image array length, 1 is Choice.EXCLUSIVE, record id 1 and command priority, 0 is the
	 * first choice index and array offset, 4 is Command.OK and 7 is Command.EXIT.
	 */
	private static int[] constants = {500, 2, 1, 0 & ~0x34, 4, 7};

	private static ByteArrayInputStream byteInput;

	private Command cancelCommand;

	private static RecordStore recordStore;

	private TextField intervalField;

	private static DataInputStream dataInput;

    private Command saveCommand;

    static { // Static initializer
		GameConfig.autoUseDelay = 2000;
		GameConfig.openAllMode = constants[2];

		try {
			// Passing true creates the store if it is missing. Any failure while opening or
			// reading is swallowed, so the defaults stay; a delay read before a failing readInt is
			// kept.
			recordStore = RecordStore
					.openRecordStore(phong.showString("Setup_AutoItem"),
							(constants[2] != 0));

			// Đọc dữ liệu đã lưu từ record 1 nếu có
			if (recordStore.getNumRecords() != 0) {
				byteInput = new ByteArrayInputStream(recordStore.getRecord(constants[2]));
				dataInput = new DataInputStream(byteInput);
				GameConfig.autoUseDelay = dataInput.readLong();
				GameConfig.openAllMode = dataInput.readInt();
			}
			recordStore.closeRecordStore();
		} catch (Exception ex) {
		}
	}

    @Override
	public final void commandAction(Command command, Displayable displayable) {
		if (command == saveCommand) {
			long interval;
			try {
				interval = Long.parseLong(intervalField.getString().trim());
			} catch (NumberFormatException e) {
				// An empty field, a lone minus sign or too large a number keeps the form open,
				// and nothing changes.
				return;
			}
			GameConfig.autoUseDelay = interval;
			// The first entry, open everything, stores mode 0; the second, stop when the bag is
			// full, stores 1.
			GameConfig.openAllMode = bagModeChoice.isSelected(constants[3]) ? constants[3] : constants[2];

			try {
				byteOutput = new ByteArrayOutputStream();
				dataOutput = new DataOutputStream(byteOutput);

				dataOutput.writeLong(GameConfig.autoUseDelay);
				dataOutput.writeInt(GameConfig.openAllMode);

				dataOutput.flush();
				dataOutput.close();
				byteOutput.flush();

				recordStore = RecordStore.openRecordStore(phong.showString("Setup_AutoItem"), constants[2] != 0);
				
				byte[] recordData = byteOutput.toByteArray();
				byteOutput.close();
				
				// Record 1 is added when the store is empty and overwritten otherwise, matching
				// the id the static loader reads.
				if(recordStore.getNumRecords() == 0 ){
					recordStore.addRecord(recordData, constants[3], recordData.length);
				} else {
					recordStore.setRecord(constants[2],
										recordData,
										constants[3],
										recordData.length);
				}
				recordStore.closeRecordStore();
			} catch (Exception ex) {
				// GameConfig already holds the new values here, but the form stays on screen.
				GameConfig.saveFailed(recordStore);
				return;
			}

			// Only a save that succeeds returns to the game canvas and shows the confirmation.
			Display.getDisplay(MainMidlet.instance)
					.setCurrent(GameCanvas.getInstance());

			Game.showMessage(phong.showString("L\u01b0u cài đặt thành công"));
		}

		if (command == cancelCommand) {
			Display.getDisplay(MainMidlet.instance)
					.setCurrent(GameCanvas.getInstance());
		}
	}

    public AutoItemSettings() {
		// Tạo form mới tên en: Settings
		settingsForm = new Form(phong.showString("Thiết Lập"));

		// Tự động dùng item
		settingsForm.append(phong.showString("\u2022 Tự Dùng"));
		// The field starts from the current delay, for example 2000 when nothing was stored. The
		// numeric constraint limits input to digits and a minus sign.
		intervalField = new TextField(
				phong.showString("Tự dùng item sau (millis):"), String
						.valueOf(GameConfig.autoUseDelay), constants[0], constants[1]);
		settingsForm.append(intervalField);

		// Mở All: mở hết hoặc dừng khi hành trang đầy
		settingsForm.append(phong.showString("\u2022 Mở All"));
		// The image array holds two null entries, one per string, so both entries show text only.
		bagModeChoice = new ChoiceGroup(null, constants[2], new String[] {
                phong.showString("Mở Hết"), phong.showString("Dừng Khi Hành Trang Đầy") }, new Image[constants[1]]);
		settingsForm.append(bagModeChoice);

		// Both commands use priority 1; commandAction tells them apart by identity against these
		// fields.
		settingsForm.addCommand(saveCommand = new Command(
				phong.showString("Lưu"), constants[4], constants[2]));
		settingsForm.addCommand(cancelCommand = new Command(
                phong.showString("Hủy"), constants[5], constants[2]));
		settingsForm.setCommandListener(this);
	}
}
