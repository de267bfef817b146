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

public final class AutoPointSettings implements CommandListener
{
	public static ChoiceGroup statChoice;
	private TextField hpField;
	public Form form;
	private Command saveCommand;
	private Command cancelCommand;
	private static RecordStore recordStore;
	private static ByteArrayInputStream recordBytes;
	private static DataInputStream recordInput;
	private static ByteArrayOutputStream recordBuffer;
	private static DataOutputStream recordOutput;
	private static int[] constants = new int[9];


	static {
	    constants[0] = 1;
	    constants[1] = 5;
	    constants[2] = 0;
	    constants[3] = 2;
	    constants[4] = 3;
	    constants[5] = 4;
	    constants[6] = 5000;
	    constants[7] = 7;
	    constants[8] = 1000;

	    GameConfig.autoPointStat = constants[2];
	    GameConfig.autoPointHp = constants[8];

	    try {
	        recordStore = RecordStore.openRecordStore(
	            phong.showString("Setup_AutoPoint"),
	            constants[0] != 0
	        );

	        if (recordStore.getNumRecords() != 0) {
	            recordBytes = new ByteArrayInputStream(
	                recordStore.getRecord(constants[0])
	            );

	            recordInput = new DataInputStream(recordBytes);

	            GameConfig.autoPointStat = recordInput.readInt();
	            GameConfig.autoPointHp = recordInput.readInt();
	        }

	        recordStore.closeRecordStore();
	    } catch (Exception e) {
	    }
	}

	
	public AutoPointSettings()
	{
		this.form = new Form(phong.showString("Thiết Lập"));
		this.form.append(phong.showString("• Auto Cộng Tiềm Năng"));
		this.form.append(
				statChoice = new ChoiceGroup(null, constants[0], new String[]
				{ phong.showString("Tắt"), phong.showString("Sức Mạnh"), phong.showString("Thân Pháp"),
						phong.showString("Thể Lực"), phong.showString("Chakra") }, new Image[constants[1]]));
		this.form.append(hpField = new TextField(phong.showString("Cộng tiềm năng khi HP dưới:"),
				String.valueOf(GameConfig.autoPointHp), constants[6], constants[3]));

		this.form.addCommand(saveCommand = new Command(phong.showString("Lưu"), constants[5], constants[0]));
		this.form.addCommand(cancelCommand = new Command(phong.showString("Hủy"), constants[7], constants[0]));
		this.form.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {

	    if (c == saveCommand) {

	        int hp;
	        try {
	            hp = Integer.parseInt(hpField.getString().trim());
	        } catch (NumberFormatException e) {
	            // An empty field, a lone minus sign or too large a number keeps the form open,
	            // and nothing changes.
	            return;
	        }
	        GameConfig.autoPointStat = statChoice.isSelected(constants[2]) ? constants[2] :
	               statChoice.isSelected(constants[0])   ? constants[0] :
	               statChoice.isSelected(constants[3])   ? constants[3] :
	               statChoice.isSelected(constants[4])   ? constants[4] : constants[5];

	        GameConfig.autoPointHp = hp;

	        try {
	            recordBuffer = new ByteArrayOutputStream();
	            recordOutput = new DataOutputStream(recordBuffer);

	            recordOutput.writeInt(GameConfig.autoPointStat);
	            recordOutput.writeInt(GameConfig.autoPointHp);

	            recordOutput.flush();
	            recordOutput.close();

	            recordBuffer.flush();

	            recordStore = RecordStore.openRecordStore(
	                phong.showString("Setup_AutoPoint"),
	                constants[0] != 0
	            );

	            byte[] bytes = recordBuffer.toByteArray();
	            recordBuffer.close();

	            if (recordStore.getNumRecords() == 0) {
	                recordStore.addRecord(bytes, constants[2], bytes.length);
	            } else {
	                recordStore.setRecord(constants[0], bytes, constants[2], bytes.length);
	            }

	            recordStore.closeRecordStore();

	        } catch (Exception e) {
	            GameConfig.saveFailed(recordStore);
	            return;
	        }

	        Display.getDisplay(MainMidlet.instance).setCurrent(GameCanvas.getInstance());
	        Game.showMessage(phong.showString("Lưu cài đặt thành công"));
	    }

	    if (c == cancelCommand) {
	        Display.getDisplay(MainMidlet.instance).setCurrent(GameCanvas.getInstance());
	    }
	}

}
