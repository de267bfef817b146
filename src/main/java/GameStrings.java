// Holds the game's text entries and a static table of index values, and provides a helper
// that replaces a marker, taken from phong.showString("#"), in a string.
public final class GameStrings {

    // Text entries
    public static String text1;
    /**
     * Like every static field in this class, each text and list below starts as null and holds one
     * value shared by the whole program. Assigning it from any instance or any caller changes what
     * every other reader sees. Creating or discarding instances never resets it.
     */
    public static String text2;
    public static String text3;
    public static String text4;
    public static String text5;
    /**
     * Defaults to 0, so load() picks Vietnamese unless this is set first. load() compares it only
     * with 0, so 1 and any other value, such as 2 or -1, select English. Changing it has no effect
     * on the loaded texts until load() is called again.
     */
    public static int languageMode;
    public static String text6;
    public static String text7;
    public static String text8;
    /**
     * Each list is a separate array object. Reassigning a list field swaps in a new array, while
     * code that kept the old reference goes on reading the old entries.
     */
    public static String[] textList1;
    public static String[] textList2;
    public static String text9;
    public static String text10;
    public static String[] textList3;
    public static String[] textList4;
    public static String text11;
    public static String text12;
    public static String[] textList5;
    public static String[] textList6;
    public static String text13;
    public static String text14;
    public static String[] textList7;
    public static String text15;
    public static String text16;
    public static String text17;
    public static String text18;
    public static String text19;
    public static String text20;
    public static String text21;
    public static String text22;
    public static String text23;
    public static String text24;
    public static String text25;
    public static String text26;
    public static String[] textList8;
    public static String[] textList9;
    public static String text27;
    public static String text28;
    public static String text29;
    public static String[] textList10;
    public static String text30;
    public static String text31;
    public static String[] textList11;
    public static String text32;
    public static String text33;
    public static String text34;
    public static String text35;
    public static String text36;
    public static String text37;
    public static String text38;
    public static String text39;
    public static String text40;
    public static String text41;
    public static String text42;
    public static String text43;
    public static String text44;
    public static String text45;
    public static String text46;
    public static String text47;
    public static String text48;
    public static String text49;
    public static String text50;
    public static String text51;
    public static String text52;
    public static String text53;
    public static String[] textList12;
    public static String text54;
    public static String text55;
    public static String text56;
    public static String text57;
    public static String text58;
    public static String text59;
    public static String text60;
    public static String text61;
    public static String[] textList13;
    public static String[] textList14;
    public static String[] textList15;
    public static String text62;
    public static String[] textList16;
    public static String text63;
    public static String text64;
    public static String text65;
    public static String[] textList17;
    public static String text66;
    public static String text67;
    public static String text68;
    public static String text69;
    public static String text70;
    public static String text71;
    public static String text72;
    public static String text73;
    public static String text74;
    public static String text75;
    public static String text76;
    public static String text77;
    public static String[] textList18;
    public static String text78;
    public static String text79;
    public static String[] textList19;
    public static String text80;
    public static String text81;
    public static String text82;
    public static String text83;
    public static String text84;
    public static String text85;
    public static String text86;
    public static String[] textList20;
    public static String text87;
    public static String text88;
    public static String text89;
    public static String text90;
    public static String[] textList21;
    public static String text91;
    public static String text92;
    public static String text93;
    public static String text94;
    public static String[] textList22;
    public static String text95;
    public static String[] textList23;
    public static String text96;
    public static String text97;
    public static String text98;
    public static String text99;
    public static String text100;
    public static String text101;
    public static String text102;
    public static String text103;
    public static String text104;
    public static String text105;
    public static String text106;
    public static String text107;
    public static String text108;
    public static String text109;
    public static String text110;
    public static String text111;
    public static String text112;
    public static String text113;
    public static String text114;
    public static String text115;
    public static String[] textList24;
    public static String text116;
    public static String text117;
    public static String text118;
    public static String[] textList25;
    public static String text119;
    public static String text120;
    public static String text121;
    public static String text122;
    public static String text123;
    public static String text124;
    public static String text125;
    public static String text126;
    public static String text127;
    public static String[] textList26;
    public static String text128;
    public static String text129;
    public static String text130;
    public static String text131;
    public static String text132;
    public static String[] textList27;
    public static String text133;
    public static String text134;
    public static String text135;
    public static String text136;
    public static String text137;
    public static String text138;
    public static String text139;
    public static String text140;
    public static String text141;
    public static String[] textList28;
    public static String text142;
    public static String text143;
    public static String text144;
    public static String text145;
    public static String text146;
    public static String text147;
    public static String text148;
    public static String text149;
    public static String text150;
    public static String text151;
    public static String[] textList29;
    public static String[] textList30;
    public static String text152;
    public static String text153;
    public static String text154;
    public static String text155;
    public static String text156;
    public static String text157;
    public static String text158;
    public static String text159;
    public static String text160;
    public static String text161;
    public static String[] textList31;
    public static String text162;
    public static String text163;
    public static String text164;
    public static String text165;
    public static String text166;
    public static String text167;
    public static String text168;
    public static String text169;
    public static String text170;
    public static String[] textList32;
    public static String text171;
    public static String[] textList33;
    public static String text172;
    public static String text173;
    public static String text174;
    public static String text175;
    public static String text176;
    public static String text177;
    public static String text178;
    public static String text179;
    public static String[] textList34;
    public static String text180;
    public static String text181;
    /**
     * Per-instance x position, copied from the constructor's x argument without any range check,
     * so negative or very large values are kept exactly as given.
     */
    public int posX;
    public static String text182;
    public static String text183;
    public static String[] textList35;
    public static String[] textList36;
    public static String text184;
    public static String text185;
    public static String text186;
    public static String text187;
    public static String text188;
    public static String text189;
    public static String text190;
    public static String text191;
    public static String text192;
    public static String text193;
    public static String text194;
    public static String[] textList37;
    public static String text195;
    public static String text196;
    public static String text197;
    public static String text198;
    public static String text199;
    public static String text200;
    public static String text201;
    public static String text202;
    public static String text203;
    public static String text204;
    public static String text205;
    public static String text206;
    public static String text207;
    public static String text208;
    public static String text209;
    public static String[] textList38;
    public static String[] textList39;
    public static String[] textList40;
    public static String[] textList41;
    public static String[] textList42;
    public static String text210;
    public static String text211;
    public static String text212;
    public static String text213;
    public static String text214;
    public static String text215;
    public static String text216;
    public static String[] textList43;
    public static String text217;
    public static String text218;
    public static String text219;
    public static String text220;
    public static String text221;
    public static String text222;
    public static String text223;
    public static String[] textList44;
    public static String text224;
    public static String text225;
    public static String text226;
    public static String text227;
    public static String text228;
    public static String text229;
    public static String text230;
    public static String text231;
    public static String text232;
    public static String text233;
    public static String text234;
    public static String text235;
    public static String text236;
    public static String[] textList45;
    public static String text237;
    public static String text238;
    public static String text239;
    public static String text240;
    public static String text241;
    public static String[] textList46;
    public static String text242;
    public static String text243;
    public static String text244;
    public static String text245;
    public static String text246;
    public static String text247;
    public static String text248;
    public static String text249;
    public static String text250;
    public static String text251;
    public static String[] textList47;
    public static String[] textList48;
    public static String text252;
    public static String text253;
    public static String text254;
    public static String text255;
    public static String text256;
    public static String text257;
    public static String text258;
    public static String text259;
    public static String text260;
    public static String text261;
    public static String text262;
    public static String text263;
    public static String text264;
    /**
     * Each row of a two-dimensional table is its own array, so rows may differ in length, and any
     * row may be null even when the table itself is not.
     */
    public static String[][] textTable1;
    public static String text265;
    public static String text266;
    public static String text267;
    public static String text268;
    public static String[] textList49;
    public static String text269;
    public static String text270;
    public static String text271;
    public static String[] textList50;
    public static String text272;
    public static String text273;
    public static String[] textList51;
    public static String[] textList52;
    public static String text274;
    public static String[] textList53;
    public static String[] textList54;
    public static String[] textList55;
    public static String text275;
    public static String text276;
    public static String text277;
    public static String[] textList56;
    public static String text278;
    public static String text279;
    public static String text280;
    public static String[][] textTable2;
    public static String text281;
    public static String text282;
    public static String text283;
    public static String text284;
    public static String text285;
    public static String text286;
    public static String[] textList57;
    public static String text287;
    public static String text288;
    public static String text289;
    public static String[] textList58;
    public static String[] textList59;
    public static String text290;
    public static String text291;
    public static String[] textList60;
    public static String text292;
    public static String[] textList61;
    public static String[] textList62;
    public static String text293;
    public static String text294;
    public static String[] textList63;
    public static String text295;
    public static String[] textList64;
    public static String text296;
    public static String text297;
    public static String text298;
    public static String text299;
    public static String text300;
    public static String[][] textTable3;
    public static String[] textList65;
    public static String text301;
    public static String text302;
    public static String text303;
    public static String text304;
    public static String text305;
    public static String text306;
    public static String text307;
    public static String[] textList66;
    public static String text308;
    public static String text309;
    public static String text310;
    public static String text311;
    public static String[] textList67;
    public static String text312;
    public static String text313;
    public static String text314;
    public static String text315;
    public static String text316;
    public static String text317;
    public static String text318;
    public static String[] textList68;
    public static String text319;
    public static String[] textList69;
    public static String text320;
    public static String text321;
    public static String text322;
    public static String text323;
    public static String[] textList70;
    public static String text324;
    public static String text325;
    public static String[] textList71;
    public static String text326;
    public static String[] textList72;
    public static String text327;
    public static String text328;
    public static String text329;
    public static String text330;
    /**
     * Each instance reads this when it is created. By then the static block has already run, so
     * the table is never null here. Entry 0 is -1, so every instance starts with state -1.
     * The cast to short loses nothing, because every entry in the table lies between -1 and 249.
     */
    public short state = (short) indexTable[0];
    public static String text331;
    public static String text332;
    public static String text333;
    public static String text334;
    public static String text335;
    public static String text336;
    public static String[] textList73;
    public static String text337;
    public static String text338;
    public static String text339;
    public static String text340;
    public static String text341;
    public static String text342;
    public static String text343;
    public static String[] textList74;
    public static String[] textList75;
    public static String text344;
    /**
     * Private, so only code in this class reads it. The declaration has no initializer of its own,
     * so the array built by the static block below is the value it keeps. The instance field state
     * reads entry 0 during construction, and that read is always valid because class
     * initialization, including the static block, finishes before any constructor runs.
     */
    private static int[] indexTable;
    public static String text345;
    public static String text346;
    public static String text347;
    public static String[] textList76;
    public static String text348;
    public static String[] textList77;
    public static String text349;
    public static String text350;
    public static String text351;
    public static String text352;
    public static String text353;
    public static String text354;
    public static String text355;
    public static String text356;
    public static String[] textList78;
    public static String text357;
    public static String text358;
    public static String text359;
    public static String text360;
    /**
     * Per-instance y position, set from the constructor's y argument with no range check, and
     * public and non-final, so it may be reassigned later.
     */
    public int posY;
    public static String text361;
    public static String text362;
    public static String text363;
    public static String[] textList79;
    public static String text364;
    public static String[] textList80;
    public static String[] textList81;
    public static String[] textList82;
    public static String text365;
    public static String text366;
    public static String text367;
    public static String text368;
    public static String[] textList83;
    public static String[] textList84;
    public static String text369;
    public static String text370;
    public static String text371;
    public static String text372;
    public static String text373;
    public static String text374;
    public static String text375;
    public static String[] textList85;
    public static String text376;
    public static String text377;
    public static String text378;
    public static String text379;
    public static String text380;
    public static String text381;
    public static String text382;
    public static String text383;
    public static String text384;
    public static String text385;
    public static String[] textList86;
    public static String text386;
    public static String text387;
    public static String text388;
    public static String text389;
    public static String text390;
    public static String text391;
    public static String[] textList87;
    public static String[] textList88;
    public static String text392;
    public static String text393;
    public static String text394;
    public static String[] textList89;
    public static String text395;
    public static String text396;
    public static String[][] textTable4;
    public static String text397;
    public static String text398;
    public static String text399;
    public static String text400;
    /**
     * A signed byte, so it holds only -128 to 127. The constructor narrows its int argument into
     * this range, which means the stored value can differ from the value passed in.
     */
    public byte link;
    public static String text401;
    public static String text402;
    public static String text403;
    public static String[] textList90;
    public static String text404;
    public static String text405;
    public static String text406;
    public static String text407;
    public static String text408;
    public static String text409;
    public static String[] textList91;

    static {
        // Initialize static index table
        indexTable = new int[45];
        // The array was created with 45 slots, indices 0 to 44, and the assignments that follow
        // set each slot exactly once. Writing index 45 or higher here would throw during class
        // initialization. Java reports that as ExceptionInInitializerError, and every later use of
        // the class would then fail.
        indexTable[0] = -1;
        indexTable[1] = 7;
        indexTable[2] = 0;
        indexTable[3] = 1;
        indexTable[4] = 2;
        indexTable[5] = 3;
        indexTable[6] = 4;
        indexTable[7] = 5;
        indexTable[8] = 6;
        indexTable[9] = 14;
        indexTable[10] = 8;
        indexTable[11] = 9;
        indexTable[12] = 10;
        indexTable[13] = 11;
        indexTable[14] = 12;
        indexTable[15] = 13;
        indexTable[16] = 72;
        // 249 is the largest entry. It fits the short that state is declared as, but cast to a
        // byte it would become -7. A reader that narrowed these values to byte would therefore see
        // any entry above 127 as negative.
        indexTable[17] = 249;
        indexTable[18] = 110;
        indexTable[19] = 103;
        indexTable[20] = 32;
        indexTable[21] = 101;
        indexTable[22] = 114;
        indexTable[23] = 111;
        indexTable[24] = 20;
        indexTable[25] = 15;
        indexTable[26] = 16;
        indexTable[27] = 17;
        indexTable[28] = 18;
        indexTable[29] = 19;
        indexTable[30] = 24;
        indexTable[31] = 21;
        indexTable[32] = 22;
        indexTable[33] = 23;
        indexTable[34] = 36;
        indexTable[35] = 25;
        indexTable[36] = 26;
        indexTable[37] = 27;
        indexTable[38] = 28;
        indexTable[39] = 29;
        indexTable[40] = 30;
        indexTable[41] = 31;
        indexTable[42] = 33;
        indexTable[43] = 34;
        // Last slot. After this every index from 0 to 44 has been written explicitly, including
        // index 2, which is set to 0 on its own line rather than left at the int default.
        indexTable[44] = 35;
    }

    /**
     * Instance fields are set in declaration order before this body runs, so state is already
     * -1 when the constructor starts. Only posX, posY, link and state belong to each
     * instance. Every text field is static and shared by all instances, so creating objects never
     * changes them.
     */
    public GameStrings(int x, int y, int link) {
        // No validation happens here. The coordinates are stored unchanged, while state already
        // holds its table value from the field initializer.
        this.posX = x;
        this.posY = y;
        // The narrowing cast keeps only the low 8 bits of link, so 5 stays 5, 200 becomes -56
        // and 256 becomes 0. Callers that pass values above 127 must mask with 0xFF when reading
        // link back to get the original number.
        this.link = (byte) link;
    }

    // Texts the screens read, filled by load() in the language of languageMode (0 Vietnamese,
    // 1 English).
    public static String[] languageNames;
    /**
     * Every field in this group is null until load() runs for the first time, so screens that read
     * them earlier get null. Each call to load() overwrites all of them together.
     */
    public static String languageTitle;
    public static String okText;
    public static String backText;
    public static String selectText;
    public static String loadingText;
    /**
     * Arrays in this group are replaced, not refilled, by each load(). Their length and the
     * meaning of each index are fixed by the array literal in each branch, and both branches use
     * the same lengths.
     */
    public static String[] characterLabels;
    public static String playText;
    public static String languageText;
    public static String serverText;
    public static String exitText;
    public static String closeButton;
    public static String deleteButton;
    public static String chat;
    public static String hideText;
    public static String next;
    public static String closeTabMsg;
    public static String[] publicChat;
    public static String[] sameTeamChat;
    public static String[] chatChannels;
    public static String[] clanChat;
    public static String[] opponentTypes;
    /**
     * Seven entries after load(). Reward type t is read from slot t + 1, so type 2 comes from slot
     * 3, while slot 0 is the word that joins an amount to its source.
     */
    public static String[] rewardLabels;
    public static String connectFailedText;
    public static String disconnectedText;
    public static String newCharacterTitle;
    public static String[] characterTypes;
    public static String menuText;
    public static String bagText;

    /**
     * Fills every field in the group above in one call, choosing the language from languageMode at
     * the moment of the call. Each call builds fresh arrays, so callers that cached an older array
     * keep the older language, and reading the fields again after load() gives the new text. Both
     * branches assign the same 28 fields with arrays of matching lengths. A field added to only
     * one branch would stay null after a first load in the other language, or keep the previous
     * language's text after a switch.
     */
    public static void load() {
        // Built before the language branch so both names exist in either mode. Vietnamese is at
        // index 0 and English at index 1, matching the languageMode values tested next. The index
        // chosen from this list can therefore be stored into languageMode before load() is called
        // again.
        languageNames = new String[] { phong.showString("Tiếng Việt"), phong.showString("English") };
        // Only the exact value 0 selects Vietnamese. The else branch covers every other value,
        // including negatives.
        if (languageMode == 0) {
            languageTitle = phong.showString("Chọn ngôn ngữ");
            okText = phong.showString("Đồng ý");
            backText = phong.showString("Trở lại");
            selectText = phong.showString("Chọn");
            loadingText = phong.showString("Đang tải...");
            // Two labels, name at index 0 and level at index 1. The English branch keeps the same
            // order, so an index means the same label in either language.
            characterLabels = new String[] { phong.showString("Tên"), phong.showString("Cấp") };
            playText = phong.showString("Chơi");
            languageText = phong.showString("Ngôn ngữ");
            serverText = phong.showString("Máy chủ");
            exitText = phong.showString("Thoát");
            closeButton = phong.showString("Đóng");
            deleteButton = phong.showString("Xoá");
            chat = phong.showString("Chat");
            hideText = phong.showString("Ẩn");
            next = phong.showString("Tiếp");
            // The text ends with a space, so anything concatenated directly after it is separated
            // from the last word. The English text keeps the same trailing space.
            closeTabMsg = phong.showString("Bấm 0 để đóng tab ");
            // Each chat channel array, here and for team and clan chat, puts the channel name at
            // index 0 and its one-line hint at index 1.
            publicChat = new String[] { phong.showString("Kênh chung"),
                phong.showString("Chat với mọi người ở gần.") };
            sameTeamChat = new String[] { phong.showString("Đội"),
                phong.showString("Chat với người cùng đội.") };
            // Four entries: the title at index 0, then three control hints at indices 1 to 3. The
            // English branch uses the same positions.
            chatChannels = new String[] { phong.showString("Kênh"),
                phong.showString("Bấm trái/phải để đổi tab."),
                phong.showString("Bấm chọn để chat."),
                phong.showString("Bấm lên/xuống để xem dòng cũ.") };
            clanChat = new String[] { phong.showString("Gia tộc"),
                phong.showString("Chat với người cùng gia tộc.") };
            // Four tiers at indices 0 to 3, in the same order in both languages. The last entry
            // reads the same in both branches but is still passed through phong.showString like
            // the others.
            opponentTypes = new String[] { phong.showString("Thường"),
                phong.showString("Tinh anh"), phong.showString("Thủ lĩnh"),
                phong.showString("Boss") };
            // rewardLabels[0] joins the amount to where it came from; 1 to 6 name the reward types 0 to 5.
            rewardLabels = new String[] { phong.showString("từ"), phong.showString(": Bạc"),
                phong.showString("Vàng"), phong.showString("Lượng"),
                phong.showString("Kinh nghiệm"), phong.showString(": Vật phẩm"),
                phong.showString("Điểm") };
            // Two separate messages: one for a connection that could not be opened, and one for a
            // connection that was lost after it had been opened.
            connectFailedText = phong.showString("Không kết nối được máy chủ.");
            disconnectedText = phong.showString("Mất kết nối với máy chủ.");
            newCharacterTitle = phong.showString("Tạo nhân vật");
            // Three classes at indices 0 to 2, in the same order as the English list, so a stored
            // index names the same class in either language.
            characterTypes = new String[] { phong.showString("Kiếm sĩ"),
                phong.showString("Cung thủ"), phong.showString("Pháp sư") };
            // menuText and chat hold the same word in both branches but are still assigned in each
            // one. This keeps every field set whichever branch runs.
            menuText = phong.showString("Menu");
            bagText = phong.showString("Túi");
        } else {
            // English values, assigned to the same fields and with the same array layouts as the
            // Vietnamese branch above.
            languageTitle = phong.showString("Choose language");
            okText = phong.showString("OK");
            backText = phong.showString("Back");
            selectText = phong.showString("Select");
            loadingText = phong.showString("Loading...");
            characterLabels = new String[] { phong.showString("Name"), phong.showString("Level") };
            playText = phong.showString("Play");
            languageText = phong.showString("Language");
            serverText = phong.showString("Server");
            exitText = phong.showString("Exit");
            closeButton = phong.showString("Close");
            deleteButton = phong.showString("Delete");
            chat = phong.showString("Chat");
            hideText = phong.showString("Hide");
            next = phong.showString("Next");
            closeTabMsg = phong.showString("Press 0 to close tab ");
            publicChat = new String[] { phong.showString("Public"),
                phong.showString("Chat with everyone nearby.") };
            sameTeamChat = new String[] { phong.showString("Team"),
                phong.showString("Chat with your team.") };
            chatChannels = new String[] { phong.showString("Channels"),
                phong.showString("Left/right changes the tab."),
                phong.showString("Select to chat."),
                phong.showString("Up/down shows older lines.") };
            clanChat = new String[] { phong.showString("Clan"),
                phong.showString("Chat with your clan.") };
            opponentTypes = new String[] { phong.showString("Normal"), phong.showString("Elite"),
                phong.showString("Leader"), phong.showString("Boss") };
            // Same seven-slot layout as the Vietnamese array. Reward type t reads rewardLabels[t +
            // 1], so type 0 gives ": Silver" and type 4 gives ": Item". Slots 1 and 5 carry their
            // own leading colon and the other type labels do not, so for those two types the colon
            // comes from the label itself.
            rewardLabels = new String[] { phong.showString("from"), phong.showString(": Silver"),
                phong.showString("Gold"), phong.showString("Crystal"),
                phong.showString("Experience"), phong.showString(": Item"),
                phong.showString("Points") };
            connectFailedText = phong.showString("Could not connect to the server.");
            disconnectedText = phong.showString("Connection to the server lost.");
            newCharacterTitle = phong.showString("New character");
            // Swordsman, Archer and Mage sit at indices 0, 1 and 2, matching the order of the
            // Vietnamese list.
            characterTypes = new String[] { phong.showString("Swordsman"),
                phong.showString("Archer"), phong.showString("Mage") };
            menuText = phong.showString("Menu");
            // Last assignment in the English branch. Nothing in load() runs after the branch, so a
            // field left out here keeps whatever value it held before the call.
            bagText = phong.showString("Bag");
        }
    }

    /**
     * The marker string is fetched through phong.showString again on each call rather than kept in
     * a field. The result is whatever TextUtil.replace returns for text, the marker and
     * replacement, including how it handles several occurrences, null text or a missing marker.
     */
    public static String replaceMarker(String text, String replacement) {
        return TextUtil.replace(text, phong.showString("#"), replacement);
    }
}
