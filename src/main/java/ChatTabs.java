public final class ChatTabs {
   public int selected;
   public static boolean online;
   public ObjectList visited;
   public static boolean locked;
   public static boolean muted;
   public static boolean autoPlay;
   public ObjectList tabs;
   private static ChatTabs instance;
   private static int[] consts;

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
      if (!Game.touchMode) {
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
