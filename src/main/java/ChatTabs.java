/**
 * The chat tabs of the world: four fixed tabs and one per private conversation. It is the world's
 * ChatHandler (what the chat window sends goes to the server from here), takes the chat the server
 * sends, and has its own view over the world: left/right change the tab, up/down scroll, the left
 * soft key or centre key opens the chat window for the tab, 0 closes a private tab.
 */
public final class ChatTabs implements ChatHandler {
   public int selected;
   public static boolean online;
   public ObjectList visited;
   public static boolean locked;
   public static boolean muted;
   public static boolean autoPlay;
   public ObjectList tabs;
   private static ChatTabs instance;
   private static int[] consts;
   /** The tab view is shown over the world. */
   public boolean visible;
   /** Lines the view is scrolled back from the newest. */
   private int scroll;
   private Button chatButton;
   private Button closeButton;
   /** The button in the world that opens the view with a tap. */
   private static Button openButton;

   public static ChatTabs getInstance() {
      if (instance == null) {
         instance = new ChatTabs();
      }

      return instance;
   }

   /**
    * selected must be a valid index here.
    */
   public final Tab getSelected() {
      return (Tab)this.tabs.elementAt(this.selected);
   }

   /**
    * No duplicates are kept: a name already present is ignored.
    */
   public final void addVisited(String name) {
      for(int i = consts[1]; i < this.visited.size(); ++i) {
         if (((String)this.visited.elementAt(i)).equals(name)) {
            return;
         }
      }

      this.visited.addElement(name);
   }

   /**
    * Returns the first tab whose title equals the name, or null if there is none.
    */
   public final Tab findTab(String name) {
      for(int i = consts[1]; i < this.tabs.size(); ++i) {
         Tab tab;
         if ((tab = (Tab)this.tabs.elementAt(i)).title.equals(name)) {
            return tab;
         }
      }

      return null;
   }

   public final void setSelected(int selected) {
      this.selected = selected;
   }

   public final Tab addTab(String label) {
      Tab newTab = new Tab(label, consts[4]);
      // The close hint line is added only outside touch mode.
      if (!Game.touchScreen) {
         newTab.addLine(new StringBuffer(phong.showString("c2")).append(GameStrings.closeTabMsg).toString());
      }

      this.tabs.addElement(newTab);
      return newTab;
   }

   public final void selectLast() {
      this.selected = this.tabs.size() - consts[0];
   }

   public final void selectNext() {
      this.selected += consts[0];
      // Moving past the last tab wraps back to 0. selectPrevious wraps the other way.
      if (this.selected > this.tabs.size() - consts[0]) {
         this.selected = consts[1];
      }

   }

   public final void addTabEntry(String tabName, String message, String sender) {
      Tab targetTab;
      // An unknown tab name creates the tab first.
      if ((targetTab = this.findTab(tabName)) == null) {
         targetTab = this.addTab(tabName);
      }

      targetTab.addMessage(message, sender);
   }

   public final void select(Tab tab) {
      this.selected = this.tabs.indexOf(tab);
   }

   public final void selectPrevious() {
      this.selected -= consts[0];
      if (this.selected < 0) {
         this.selected = this.tabs.size() - consts[0];
      }

   }

   public final boolean isVisited(String tabName) {
      for(int i = consts[1]; i < this.visited.size(); ++i) {
         if (((String)this.visited.elementAt(i)).equals(tabName)) {
            return consts[0] != 0;
         }
      }

      return consts[1] != 0;
   }

   public final void removeVisited(String tabName) {
      for(int i = consts[1]; i < this.visited.size(); ++i) {
         if (((String)this.visited.elementAt(i)).equals(tabName)) {
            this.visited.removeElementAt(i);
            return;
         }
      }

   }

   public ChatTabs() {
      this.tabs = new ObjectList();
      this.selected = consts[1];
      this.visited = new ObjectList();
      // There are four fixed tabs: public, same team, channels and clan, with types 0, 1, 3 and 4.
      // Tabs added later get type 2.
      this.tabs.addElement(new Tab(GameStrings.publicChat[consts[1]], consts[1]));
      this.tabs.addElement(new Tab(GameStrings.sameTeamChat[consts[1]], consts[0]));
      this.tabs.addElement(new Tab(GameStrings.chatChannels[consts[1]], consts[2]));
      this.tabs.addElement(new Tab(GameStrings.clanChat[consts[1]], consts[3]));
      Tab tab;
      (tab = this.findTab(GameStrings.chatChannels[consts[1]])).addLine(new StringBuffer(phong.showString("c8")).append(GameStrings.chatChannels[consts[0]]).toString());
      tab.addLine(new StringBuffer(phong.showString("c8")).append(GameStrings.chatChannels[consts[4]]).toString());
      tab.addLine(new StringBuffer(phong.showString("c8")).append(GameStrings.chatChannels[consts[2]]).toString());
      this.findTab(GameStrings.sameTeamChat[consts[1]]).addLine(new StringBuffer(phong.showString("c8")).append(GameStrings.sameTeamChat[consts[0]]).toString());
      this.findTab(GameStrings.clanChat[consts[1]]).addLine(new StringBuffer(phong.showString("c8")).append(GameStrings.clanChat[consts[0]]).toString());
      this.findTab(GameStrings.publicChat[consts[1]]).addLine(new StringBuffer(phong.showString("c8")).append(GameStrings.publicChat[consts[0]]).toString());
      // The fixed tabs start as seen; a tab becomes unseen when a line arrives while it is not shown.
      for (int i = 0; i < this.tabs.size(); ++i) {
         this.addVisited(((Tab)this.tabs.elementAt(i)).title);
      }
      this.chatButton = new Button(GameStrings.chat, 0);
      this.closeButton = new Button(GameStrings.closeButton, 0);
   }

   /**
    * A line from the chat window: to the player named, or to everyone. The server sends public
    * chat back to everyone, its sender too; a private line is put in its tab here.
    */
   public final void sendMessage(String text, String name) {
      if (text.length() == 0) {
         return;
      }
      if (name == null) {
         Network.getInstance().sendChat(text);
      } else {
         Network.getInstance().sendPrivate(name, text);
         this.addTabEntry(name, text, Character.getInstance().displayName);
      }
   }

   public final void onClose() {
      this.scroll = 0;
   }

   /**
    * Chat from the server: type is the tab type (0 public, 1 team, 2 private, 3 channels, 4 clan).
    * The line goes to its tab (a private one opens a tab named after the sender), over the speaker
    * in a bubble when the speaker is on screen, and, from another player, to the chat commands.
    */
   public final void onChat(int type, String sender, String text) {
      String tabName = sender;
      if (type != 2) {
         for (int i = 0; i < this.tabs.size(); ++i) {
            Tab tab = (Tab)this.tabs.elementAt(i);
            if (tab.type == type) {
               tabName = tab.title;
               break;
            }
         }
      }
      this.addTabEntry(tabName, text, sender);
      if (!this.visible || !this.getSelected().title.equals(tabName)) {
         this.removeVisited(tabName);
      }
      Character me = Character.getInstance();
      if (me.displayName.equals(sender)) {
         SpeechBubble.show(text, me);
         return;
      }
      for (int i = 0; i < World.players.size(); ++i) {
         Character speaker = (Character)World.players.elementAt(i);
         if (speaker.displayName.equals(sender) && Game.isOnScreen(speaker.x, speaker.y)) {
            SpeechBubble.show(text, speaker);
         }
      }
      Network.onChatLine(sender, text, type == 2);
   }

   public final void show() {
      this.visible = true;
      this.scroll = 0;
      this.addVisited(this.getSelected().title);
   }

   private void select(int move) {
      if (move < 0) {
         this.selectPrevious();
      } else {
         this.selectNext();
      }
      this.scroll = 0;
      this.addVisited(this.getSelected().title);
   }

   public final void handleInput() {
      Tab tab = this.getSelected();
      int tabBar = 8 + TextRenderer.textFont.lineHeight();
      if (Game.keysPressed[4] || Game.pointerClicked && Game.isPointerIn(0, 0, Game.centerX, tabBar)) {
         this.select(-1);
      } else if (Game.keysPressed[6] || Game.pointerClicked && Game.isPointerIn(Game.centerX, 0, Game.centerX, tabBar)) {
         this.select(1);
      } else if (Game.keysPressed[2]) {
         if (this.scroll < tab.lines.size() - 1) {
            ++this.scroll;
         }
      } else if (Game.keysPressed[8]) {
         if (this.scroll > 0) {
            --this.scroll;
         }
      } else if (Game.keysPressed[0] && tab.type == 2) {
         this.tabs.removeElement(tab);
         this.removeVisited(tab.title);
         this.selectPrevious();
         this.scroll = 0;
      } else if (Game.keysPressed[12] || Game.keysPressed[5] || Screen.isTapped(this.chatButton)) {
         ChatWindow.getInstance().show(tab.type == 2 ? tab.title : null);
      } else if (Game.keysPressed[13] || Screen.isTapped(this.closeButton)) {
         this.visible = false;
      }
      Game.clearKeys();
      Game.clearPointer();
   }

   public final void paint(ScaledGraphics g) {
      TextRenderer font = TextRenderer.textFont;
      int lineHeight = font.lineHeight();
      int bottom = Game.screenHeight - Metrics.buttonHeight - 6;
      // The chat window's field, when open, sits below the lines.
      if (ChatWindow.getInstance().visible) {
         bottom = ChatWindow.getInstance().input.posY - 2;
      }
      Painter.drawPanel(2, 2, Game.screenWidth - 4, bottom - 2, g);
      Tab tab = this.getSelected();
      StringBuffer title = new StringBuffer(phong.showString("< ")).append(tab.title).append(phong.showString(" >"));
      // A star tells of an unseen line in another tab.
      for (int i = 0; i < this.tabs.size(); ++i) {
         if (!this.isVisited(((Tab)this.tabs.elementAt(i)).title)) {
            title.append(phong.showString(" *"));
            break;
         }
      }
      TextRenderer.accentFont.drawString(g, title.toString(), Game.centerX, 6, 2);
      // The newest lines are at the bottom, drawn upwards until the panel is full; each line is
      // wrapped to the panel.
      int top = 10 + lineHeight;
      int y = bottom - 4 - lineHeight;
      synchronized (tab.lines) {
         for (int i = tab.lines.size() - 1 - this.scroll; i >= 0 && y >= top; --i) {
            String line = (String)tab.lines.elementAt(i);
            String[] parts = font.wrapText(Tab.lineText(line), Game.screenWidth - 16);
            for (int j = parts.length - 1; j >= 0 && y >= top; --j, y -= lineHeight) {
               font.drawStringColored(g, parts[j], 8, y, 0, Tab.lineColor(line));
            }
         }
      }
      if (!ChatWindow.getInstance().visible) {
         Painter.drawOverlay(g);
         Painter.drawButtons(g, this.chatButton, null, this.closeButton);
      }
   }

   /**
    * The world's input while a chat view is open, or the chat keys: '#' opens the chat window for
    * everyone, 0 or a tap on the chat button opens the tabs. True when the chat took the input.
    */
   public static boolean handleWorldInput() {
      ChatWindow window = ChatWindow.getInstance();
      if (window.visible) {
         window.handleInput();
         return true;
      }
      ChatTabs chat = getInstance();
      if (chat.visible) {
         chat.handleInput();
         return true;
      }
      if (Game.keysPressed[11]) {
         Game.keysPressed[11] = false;
         window.show(null);
         return true;
      }
      if (Game.keysPressed[0] || Screen.isTapped(worldButton())) {
         Game.keysPressed[0] = false;
         chat.show();
         return true;
      }
      return false;
   }

   /**
    * Drawn by the world over everything else: the chat button, the tab view and the chat window
    * when they are shown.
    */
   public static void paintWorld(ScaledGraphics g) {
      ChatTabs chat = getInstance();
      if (chat.visible) {
         chat.paint(g);
      } else if (Game.touchScreen && !ChatWindow.getInstance().visible) {
         worldButton().paint(g);
      }
      ChatWindow.getInstance().paint(g);
   }

   private static Button worldButton() {
      if (openButton == null) {
         openButton = new Button(GameStrings.chat, Game.screenWidth - Metrics.buttonWidth - 2, 12);
      }
      return openButton;
   }

   /**
    * The next getInstance builds a fresh set containing only the fixed tabs.
    */
   public static void reset() {
      instance = null;
   }

   static {
      int[] values;
      (values = new int[5])[0] = 1;
      values[1] = 0;
      values[2] = 3;
      values[3] = 4;
      values[4] = 2;
      consts = values;
   }
}
