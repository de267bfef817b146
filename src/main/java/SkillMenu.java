import javax.microedition.lcdui.Display;

public final class SkillMenu implements ButtonListener {

    private static final int
            openFakeSkillMenu = 1,
            openAttackMenu = 2,
            openSwordMenu = 3,
            openSpinMenu = 4,
            openBladeMenu = 5,
            openKunaiMenu = 6,
            openBowMenu = 7,
            attackLevel7 = 8,
            attackLevel8 = 9,
            attackLevel10 = 10,
            swordLevel7 = 11,
            swordLevel8 = 12,
            swordLevel10 = 13,
            spinLevel7 = 14,
            spinLevel8 = 15,
            spinLevel10 = 16,
            bladeLevel7 = 17,
            bladeLevel8 = 18,
            bladeLevel10 = 19,
            kunaiLevel7 = 20,
            kunaiLevel8 = 21,
            kunaiLevel10 = 22,
            bowLevel7 = 23,
            bowLevel8 = 24,
            bowLevel10 = 25,
            openSkillIdInput = 26,
            setSkillIdCommand = 27,
            resetFakeSkill = 28,
            openAutoChatMenu = 29,
            openAttendanceMenu = 30,
            openNvhnMenu = 31,
            openFlipPictureMenu = 32,
            openOnOffMenu = 33,
            toggleLocDoCommand = 34,
            toggleHslCommand = 35,
            openAutoFilterItemMenu = 36,
            toggleAtbCommand = 37,
            toggleInfoCommand = 38,
            openUseItemMenu = 39,
            openBuyItemMenu = 40,
            openAncientVillageMenu = 41,
            openNpcMenu = 42,
            openAutoPointMenu = 43,
            toggleXdhCommand = 44,
            openBackgroundColorInput = 45,
            setBackgroundColorCommand = 46,
            openBossHuntMenu = 47,
            toggleBackgroundCommand = 48,
            showHelpCommand = 49,
            toggleAutoSkillCommand = 50,
            openAutoModeMenu = 51,
            startAutoCommand = 52,
            stopAutoCommand = 53,
            startStanimaCommand = 54,
            openMainMenu = 1000,
            openAutoMenu = 1100;

    private static SkillMenu instance;
    // Index 26 holds the "true" flag, 27..44 the fake skill ids, 46..50 limits and defaults
    private static int[] actionCodes = new int[]{
        28, 2, 3, 4, 5, 6, 7, 26,
        8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
        1, 62, 78, 2 ^ 0x51, 61, 73, 79, 66, 77, 84, 65, 74, 80, 63, 75, 81, 64, 76, 82,
        27, 85, 0, 46, -1, 16777216,
        50, 0x20 ^ 2, 35, 37, 38, 44, 48, 45, 49,
        29, 30, 31, 32, 36, 39, 40, 41, 42, 43, 47, 33
    };

    public static SkillMenu getInstance() {
        if (instance == null) {
            instance = new SkillMenu();
        }
        return instance;
    }

    public final void handle(int commandId, Object param) {
        switch (commandId) {
            case openFakeSkillMenu: {
                ObjectList menu = new ObjectList();
                if (GameConfig.fakeSkillEnabled) {
                    menu.addElement(new Button(phong.showString("Tắt\nFake Skill"), this, resetFakeSkill, null));
                }
                menu.addElement(new Button(phong.showString("Tiêu"), this, openAttackMenu, null));
                menu.addElement(new Button(phong.showString("Kiếm"), this, openSwordMenu, null));
                menu.addElement(new Button(phong.showString("Quạt"), this, openSpinMenu, null));
                menu.addElement(new Button(phong.showString("Đao"), this, openBladeMenu, null));
                menu.addElement(new Button(phong.showString("Kunai"), this, openKunaiMenu, null));
                menu.addElement(new Button(phong.showString("Cung"), this, openBowMenu, null));
                menu.addElement(new Button(phong.showString("ID Skill: ") + GameConfig.fakeSkillId, this, openSkillIdInput, null));
                Game.menu.show(menu);
                break;
            }
            case openAttackMenu: {
                ObjectList menu = new ObjectList();
                menu.addElement(new Button(phong.showString("Tiêu 7x"), this, attackLevel7, null));
                menu.addElement(new Button(phong.showString("Tiêu 8x"), this, attackLevel8, null));
                menu.addElement(new Button(phong.showString("Tiêu 10x"), this, attackLevel10, null));
                Game.menu.show(menu);
                break;
            }
            case openSwordMenu: {
                ObjectList menu = new ObjectList();
                menu.addElement(new Button(phong.showString("Kiếm 7x"), this, swordLevel7, null));
                menu.addElement(new Button(phong.showString("Kiếm 8x"), this, swordLevel8, null));
                menu.addElement(new Button(phong.showString("Kiếm 10x"), this, swordLevel10, null));
                Game.menu.show(menu);
                break;
            }
            case openSpinMenu: {
                ObjectList menu = new ObjectList();
                menu.addElement(new Button(phong.showString("Quạt 7x"), this, spinLevel7, null));
                menu.addElement(new Button(phong.showString("Quạt 8x"), this, spinLevel8, null));
                menu.addElement(new Button(phong.showString("Quạt 10x"), this, spinLevel10, null));
                Game.menu.show(menu);
                break;
            }
            case openBladeMenu: {
                ObjectList menu = new ObjectList();
                menu.addElement(new Button(phong.showString("Đao 7x"), this, bladeLevel7, null));
                menu.addElement(new Button(phong.showString("Đao 8x"), this, bladeLevel8, null));
                menu.addElement(new Button(phong.showString("Đao 10x"), this, bladeLevel10, null));
                Game.menu.show(menu);
                break;
            }
            case openKunaiMenu: {
                ObjectList menu = new ObjectList();
                menu.addElement(new Button(phong.showString("Kunai 7x"), this, kunaiLevel7, null));
                menu.addElement(new Button(phong.showString("Kunai 8x"), this, kunaiLevel8, null));
                menu.addElement(new Button(phong.showString("Kunai 10x"), this, kunaiLevel10, null));
                Game.menu.show(menu);
                break;
            }
            case openBowMenu: {
                ObjectList menu = new ObjectList();
                menu.addElement(new Button(phong.showString("Cung 7x"), this, bowLevel7, null));
                menu.addElement(new Button(phong.showString("Cung 8x"), this, bowLevel8, null));
                menu.addElement(new Button(phong.showString("Cung 10x"), this, bowLevel10, null));
                Game.menu.show(menu);
                break;
            }
            case attackLevel7:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[27];
                Game.showMessage(phong.showString("Fake skill Tiêu 7x"));
                break;
            case attackLevel8:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[28];
                Game.showMessage(phong.showString("Fake skill Tiêu 8x"));
                break;
            case attackLevel10:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[29];
                Game.showMessage(phong.showString("Fake skill Tiêu 10x"));
                break;
            case swordLevel7:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[30];
                Game.showMessage(phong.showString("Fake skill Kiếm 7x"));
                break;
            case swordLevel8:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[31];
                Game.showMessage(phong.showString("Fake skill Kiếm 8x"));
                break;
            case swordLevel10:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[32];
                Game.showMessage(phong.showString("Fake skill Kiếm 10x"));
                break;
            case spinLevel7:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[33];
                Game.showMessage(phong.showString("Fake skill Quạt 7x"));
                break;
            case spinLevel8:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[34];
                Game.showMessage(phong.showString("Fake skill Quạt 8x"));
                break;
            case spinLevel10:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[35];
                Game.showMessage(phong.showString("Fake skill Quạt 10x"));
                break;
            case bladeLevel7:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[36];
                Game.showMessage(phong.showString("Fake skill Đao 7x"));
                break;
            case bladeLevel8:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[37];
                Game.showMessage(phong.showString("Fake skill Đao 8x"));
                break;
            case bladeLevel10:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[38];
                Game.showMessage(phong.showString("Fake skill Đao 10x"));
                break;
            case kunaiLevel7:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[39];
                Game.showMessage(phong.showString("Fake skill Kunai 7x"));
                break;
            case kunaiLevel8:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[40];
                Game.showMessage(phong.showString("Fake skill Kunai 8x"));
                break;
            case kunaiLevel10:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[41];
                Game.showMessage(phong.showString("Fake skill Kunai 10x"));
                break;
            case bowLevel7:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[42];
                Game.showMessage(phong.showString("Fake skill Cung 7x"));
                break;
            case bowLevel8:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[43];
                Game.showMessage(phong.showString("Fake skill Cung 8x"));
                break;
            case bowLevel10:
                GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                GameConfig.fakeSkillId = actionCodes[44];
                Game.showMessage(phong.showString("Fake skill Cung 10x"));
                break;
            case openSkillIdInput:
                Game.inputDialog.show(phong.showString("ID Skill"), new Button(phong.showString("Đặt"), this, setSkillIdCommand, null), actionCodes[26]);
                Game.inputDialog.textField.setText(String.valueOf(GameConfig.fakeSkillId));
                break;
            case setSkillIdCommand: {
                int skillId = -1;
                try {
                    skillId = Integer.parseInt(Game.inputDialog.textField.getText());
                } catch (Exception ignored) {
                }
                if (skillId < 0 || skillId >= actionCodes[46]) {
                    Game.showMessage(phong.showString("ID skill từ 0 đến 84"));
                } else {
                    GameConfig.fakeSkillEnabled = actionCodes[26] != 0;
                    GameConfig.fakeSkillId = skillId;
                    Game.showMessage(phong.showString("Fake skill có ID: ") + skillId);
                }
                Game.closeDialog();
                break;
            }
            case resetFakeSkill:
                GameConfig.fakeSkillEnabled = actionCodes[47] != 0;
                GameConfig.fakeSkillId = actionCodes[47];
                Game.showMessage(phong.showString("Reset fake skill"));
                break;
            case openAutoChatMenu: {
                AutoChatSettingsForm autoChat = GameConfig.autoChatForm;
                AutoChatSettingsForm.modeChoice.setSelectedIndex(GameConfig.chatMode, actionCodes[26] != 0);
                Display.getDisplay(MainMidlet.instance).setCurrent(autoChat.form);
                break;
            }
            case openAttendanceMenu: {
                AttendanceSettings attendance = GameConfig.attendanceForm;
                AttendanceSettings.modeGroup.setSelectedIndex(GameConfig.attendanceMode, actionCodes[26] != 0);
                Display.getDisplay(MainMidlet.instance).setCurrent(attendance.form);
                break;
            }
            case openNvhnMenu: {
                NvhnSettingsForm nvhn = GameConfig.nvhnForm;
                NvhnSettingsForm.modeChoice.setSelectedIndex(GameConfig.nvhnEnabled, actionCodes[26] != 0);
                Display.getDisplay(MainMidlet.instance).setCurrent(nvhn.form);
                break;
            }
            case openFlipPictureMenu: {
                FlipPictureSettings flip = GameConfig.flipPictureForm;
                FlipPictureSettings.modeGroup.setSelectedIndex(GameConfig.flipPictureMode, actionCodes[26] != 0);
                Display.getDisplay(MainMidlet.instance).setCurrent(flip.form);
                break;
            }
            case openOnOffMenu: {
                OnOffSettingsForm onOff = GameConfig.onOffForm;
                OnOffSettingsForm.modeChoice.setSelectedIndex(GameConfig.onOffEnabled, actionCodes[26] != 0);
                Display.getDisplay(MainMidlet.instance).setCurrent(onOff.form);
                break;
            }
            case toggleLocDoCommand:
                GameConfig.toggleOption(phong.showString("locdo"));
                break;
            case toggleHslCommand:
                GameConfig.toggleOption(phong.showString("hsl"));
                break;
            case openAutoFilterItemMenu: {
                FilterItemSettings filterItem = GameConfig.filterItemForm;
                FilterItemSettings.modeGroup.setSelectedIndex(GameConfig.filterItemMode, actionCodes[26] != 0);
                Display.getDisplay(MainMidlet.instance).setCurrent(filterItem.form);
                break;
            }
            case toggleAtbCommand:
                GameConfig.toggleOption(phong.showString("atb"));
                break;
            case toggleInfoCommand:
                GameConfig.toggleOption(phong.showString("info"));
                break;
            case openUseItemMenu: {
                AutoItemSettings useItem = GameConfig.useItemForm;
                AutoItemSettings.bagModeChoice.setSelectedIndex(GameConfig.openAllMode, actionCodes[26] != 0);
                Display.getDisplay(MainMidlet.instance).setCurrent(useItem.settingsForm);
                break;
            }
            case openBuyItemMenu: {
                BuyItemSettingsForm buyItem = GameConfig.buyItemForm;
                Display.getDisplay(MainMidlet.instance).setCurrent(buyItem.form);
                break;
            }
            case openAncientVillageMenu: {
                AncientVillageSettings ancientVillage = GameConfig.ancientVillageForm;
                AncientVillageSettings.modeGroup.setSelectedIndex(GameConfig.ancientVillagePkMode, actionCodes[26] != 0);
                Display.getDisplay(MainMidlet.instance).setCurrent(ancientVillage.form);
                break;
            }
            case openNpcMenu: {
                NpcSettings npcSettings = GameConfig.npcForm;
                Display.getDisplay(MainMidlet.instance).setCurrent(npcSettings.form);
                break;
            }
            case openAutoPointMenu: {
                AutoPointSettings pointSettings = GameConfig.autoPointForm;
                AutoPointSettings.statChoice.setSelectedIndex(GameConfig.autoPointStat, actionCodes[26] != 0);
                Display.getDisplay(MainMidlet.instance).setCurrent(pointSettings.form);
                break;
            }
            case toggleXdhCommand:
                GameConfig.toggleOption(phong.showString("xdh"));
                break;
            case openBackgroundColorInput:
                Game.inputDialog.show(phong.showString("Màu nền Background"), new Button(phong.showString("Đặt"), this, setBackgroundColorCommand, null), actionCodes[26]);
                Game.inputDialog.textField.setText(String.valueOf(GameConfig.backgroundColor));
                break;
            case setBackgroundColorCommand: {
                int colorValue = GameConfig.backgroundColor;
                try {
                    colorValue = Integer.parseInt(Game.inputDialog.textField.getText());
                } catch (Exception ignored) {
                }
                if (colorValue < actionCodes[49] || colorValue > actionCodes[50]) {
                    Game.showMessage(phong.showString("Màu nền từ -1 đến 16777216"));
                } else {
                    GameConfig.backgroundColor = colorValue;
                    Files.save(phong.showString("background"), String.valueOf(GameConfig.backgroundColor));
                }
                Game.closeDialog();
                break;
            }
            case openBossHuntMenu: {
                BossHuntSettingsForm bossHunt = GameConfig.bossHuntForm;
                BossHuntSettingsForm.bossWaitChoice.setSelectedIndex(GameConfig.bossWaitMode, actionCodes[26] != 0);
                BossHuntSettingsForm.bossActionChoice.setSelectedIndex(GameConfig.bossActionMode, actionCodes[26] != 0);
                Display.getDisplay(MainMidlet.instance).setCurrent(bossHunt.form);
                break;
            }
            case toggleBackgroundCommand:
                GameConfig.toggleOption(phong.showString("bg"));
                break;
            case showHelpCommand:
                World.getInstance().showText(phong.showString("Hướng dẫn"), GameConfig.readText(phong.showString("ReadMe.txt")), actionCodes[26] != 0);
                break;
            case toggleAutoSkillCommand:
                GameConfig.toggleOption(phong.showString("skill"));
                break;
            case openMainMenu: {
                ObjectList menu = new ObjectList();
                menu.addElement(new Button(phong.showString("Fake Skill"), this, openFakeSkillMenu, null));
                menu.addElement(new Button(phong.showString("Auto 2 skill\n") + (AutoSettings.twoSkillEnabled ? phong.showString("Bật") : phong.showString("Tắt")), this, toggleAutoSkillCommand, null));
                menu.addElement(new Button(phong.showString("Lọc Đồ\n") + (GameConfig.filterItemEnabled ? phong.showString("Bật") : phong.showString("Tắt")), this, toggleLocDoCommand, null));
                menu.addElement(new Button(phong.showString("HS Lượng\n") + (GameConfig.hslEnabled ? phong.showString("Bật") : phong.showString("Tắt")), this, toggleHslCommand, null));
                menu.addElement(new Button(phong.showString("Ẩn\nThông Báo\n") + (GameConfig.hideNotices ? phong.showString("Bật") : phong.showString("Tắt")), this, toggleAtbCommand, null));
                menu.addElement(new Button(phong.showString("Ẩn\nThông Tin\n") + (GameConfig.hideInfo ? phong.showString("Bật") : phong.showString("Tắt")), this, toggleInfoCommand, null));
                menu.addElement(new Button(phong.showString("Xoá\nĐịa Hình\n") + (GameConfig.hideTerrain ? phong.showString("Bật") : phong.showString("Tắt")), this, toggleXdhCommand, null));
                menu.addElement(new Button(phong.showString("Ảnh nền\n") + (GameConfig.backgroundImageEnabled ? phong.showString("Bật") : phong.showString("Tắt")), this, toggleBackgroundCommand, null));
                menu.addElement(new Button(phong.showString("Màu Nền\nBackGround\n") + GameConfig.backgroundColor, this, openBackgroundColorInput, null));
                menu.addElement(new Button(phong.showString("Hướng Dẫn"), this, showHelpCommand, null));
                menu.addElement(new Button(phong.showString("Chạy Auto"), this, openAutoModeMenu, null));
                Game.menu.show(menu);
                break;
            }
            case openAutoModeMenu: {
                // The auto modes by their names, then the entry that stops the running one.
                AutoSettings[] autos = { new BoarHunt(), new BossAttackTask(), new BossWaitMode(), new AutoPkTarget(), new AutoQuestTask(), new AutoNtgtTask() };
                ObjectList menu = new ObjectList();
                for (int i = 0; i < autos.length; i++)
                    menu.addElement(new Button(autos[i].toString(), this, startAutoCommand, autos[i]));
                // Stanima hunts one monster type of this map: one entry per type here.
                ObjectList types = new ObjectList();
                for (int i = 0; i < World.monsters.size(); i++) {
                    Integer type = new Integer(((Monster2)World.monsters.elementAt(i)).typeId);
                    if (!types.contains(type)) {
                        types.addElement(type);
                        menu.addElement(new Button(phong.showString("Stanima ") + Monster2.types[type.intValue()].label, this, startStanimaCommand, type));
                    }
                }
                menu.addElement(new Button(GameConfig.isActive() ? phong.showString("Dừng ") + GameConfig.currentAuto : phong.showString("Dừng Auto"), this, stopAutoCommand, null));
                Game.menu.show(menu);
                break;
            }
            case startAutoCommand:
                GameConfig.setTarget((AutoSettings)param);
                Game.showMessage(param + phong.showString(": Bật"));
                break;
            case startStanimaCommand: {
                Stanima stanima = new Stanima();
                stanima.begin(((Integer)param).intValue(), Config.mapId, Config.posId, false, false);
                handle(startAutoCommand, stanima);
                break;
            }
            case stopAutoCommand:
                GameConfig.stop();
                break;
            case openAutoMenu: {
                ObjectList menu = new ObjectList();
                menu.addElement(new Button(phong.showString("Auto Chat"), this, openAutoChatMenu, null));
                menu.addElement(new Button(phong.showString("Auto\nĐiểm Danh"), this, openAttendanceMenu, null));
                menu.addElement(new Button(phong.showString("Auto\nNVHN"), this, openNvhnMenu, null));
                menu.addElement(new Button(phong.showString("Auto\nLật Hình"), this, openFlipPictureMenu, null));
                menu.addElement(new Button(phong.showString("Auto\nLọc Đồ"), this, openAutoFilterItemMenu, null));
                menu.addElement(new Button(phong.showString("Auto\nDùng Item"), this, openUseItemMenu, null));
                menu.addElement(new Button(phong.showString("Auto Mua\nItem Shop"), this, openBuyItemMenu, null));
                menu.addElement(new Button(phong.showString("Auto\nLàng Cổ"), this, openAncientVillageMenu, null));
                menu.addElement(new Button(phong.showString("Auto\nNPC"), this, openNpcMenu, null));
                menu.addElement(new Button(phong.showString("Auto Cộng\nTiềm Năng"), this, openAutoPointMenu, null));
                menu.addElement(new Button(phong.showString("Auto\nSăn Boss"), this, openBossHuntMenu, null));
                menu.addElement(new Button(phong.showString("Auto\nOn-Off"), this, openOnOffMenu, null));
                Game.menu.show(menu);
                break;
            }
            default:
                break;
        }
    }
}
