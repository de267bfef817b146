/**
 * Three-slot character selection screen, kept as a single instance created on first request. The
 * public parallel arrays (names, types, levels, descriptions and sprite ids) are filled from
 * outside for each slot, and a null name marks an empty slot; initialize sends the player straight
 * to character creation when no slot is filled. Keys and the pointer move the selection, and a tap
 * inside the slots starts a five-frame countdown that update turns into confirmSelection. That
 * call either asks the network to pick the named character or opens character creation. paint
 * draws the slots and then layers four sprite sets for each filled slot, with different layouts
 * for touch and key devices.
 */
public final class ItemListScreen extends Screen
  implements ButtonListener
{
  public static String selectedName = "";
  private static ItemListScreen instance;
  /**
   * Default slot width; the constructor narrows it to 32 on screens under 160 wide and widens it
   * to 74 on wide touch screens.
   */
  private int slotWidth = 48;
  public byte[] types;
  public String[] names;
  public String[] descriptions;
  public int[] middleLayerIds;
  public int[] frontLayerIds;
  public int[] levels;
  public int[] bodyIds;
  public int[] backLayerIds;
  private int spacing;
  private int slotHeight;
  private int slotsX;
  private int slotsY;
  /**
   * Frames left before a tap confirms; set to 5 by a tap inside the slots and counted down in
   * update.
   */
  private int selectDelay;
  /**
   * Index of the highlighted slot, 0 to 2, or -1 after a tap outside the slots.
   */
  public int selected;
  /**
   * Starts true and is cleared by initialize once any slot holds a name; nothing here sets it back
   * to true.
   */
  public boolean empty;
  private Button selectButton;

  public final void handleInput()
  {
    super.handleInput();
    if (Game.keysPressed[6])
    {
      // Key slot 6 steps forward and key slot 4 steps back, each wrapping around the three slots.
      this.selected += 1;
      if (this.selected >= 3)
        this.selected = 0;
    }
    if (Game.keysPressed[4])
    {
      this.selected -= 1;
      if (this.selected < 0)
        this.selected = 2;
    }
    if ((Game.pointerDown) && (Game.isPointerIn(this.slotsX, this.slotsY, 3 * (this.slotWidth + this.spacing), this.slotHeight)))
    {
      // Maps the pointer to a slot by the slot stride: with width 48 and spacing 7 the stride is
      // 55, so an x offset of 120 gives 120 / 55 = slot 2. Results are clamped to 0..2.
      int slot = (Game.pointerX - this.slotsX) / (this.slotWidth + this.spacing);
      if (slot > 2)
        slot = 2;
      if (slot < 0)
        slot = 0;
      this.selected = slot;
    }
    if (Game.pointerClicked)
      // a tap inside the slots confirms after a short delay
      if (Game.isPointerIn(this.slotsX, this.slotsY, 3 * (this.slotWidth + this.spacing), this.slotHeight))
        this.selectDelay = 5;
      else
        this.selected = -1;
    Game.clearPointer();
    Game.clearKeys();
  }

  public final void paint(ScaledGraphics g)
  {
    Game.drawBackground(g);
    for (int slot = 0; slot < 3; slot++)
    {
      // Each slot gets its background first and the frame drawn over it, whether or not it is
      // selected.
      if (this.selected == slot)
        Painter.drawSelectedSlot(this.slotsX + slot * (this.slotWidth + this.spacing), this.slotsY, this.slotWidth, this.slotHeight, g);
      else
        Painter.drawSlot(this.slotsX + slot * (this.slotWidth + this.spacing), this.slotsY, this.slotWidth, this.slotHeight, g);
      Painter.drawSlotFrame(this.slotsX + slot * (this.slotWidth + this.spacing), this.slotsY, this.slotWidth, this.slotHeight, g);
    }
    for (int slot = 0; slot < 3; slot++)
      if (this.names[slot] != null)
      {
        SpriteSet body = Game.spriteSets[this.bodyIds[slot]];
        SpriteSet middle = Game.spriteSets[this.middleLayerIds[slot]];
        SpriteSet front = Game.spriteSets[this.frontLayerIds[slot]];
        SpriteSet back = Game.spriteSets[this.backLayerIds[slot]];
        // rebuild the body sprites when frames are missing or not loaded
        if ((body.frames != null) && (body.frames.length >= 8))
        {
          for (int frame = 0; frame < body.frames.length; frame++)
            if ((body.frames[frame] == null) || (!Images.isLoaded(body.frames[frame].image)))
            {
              // prepare runs before each rebuild, and the break stops at the first bad frame. The
              // rebuilt set is kept only in this local variable, so Game.spriteSets keeps the old
              // entry.
              CharacterModel.prepare();
              body = CharacterModel.buildSpriteSet(this.types[slot]);
              break;
            }
        }
        else
        {
          CharacterModel.prepare();
          body = CharacterModel.buildSpriteSet(this.types[slot]);
        }
        // Horizontal centre of the slot; with slotsX 43, width 48 and spacing 7, slot 1 is centred
        // at 43 + 55 + 24 = 122.
        int x = this.slotsX + slot * (this.slotWidth + this.spacing) + this.slotWidth / 2;
        int y;
        if (!Game.touchScreen)
        {
          // Layers are drawn back, body, middle, front, so later ones cover earlier ones.
          // partOffsets[0][layer] supplies the frame index, an x offset that is added and a y
          // offset that is subtracted, and each frame adds its own offset.
          y = this.slotsY + this.slotHeight / 2 + 16;
          Images.drawImage(g, back.frames[CharacterModel.partOffsets[0][3][0]].image, x + CharacterModel.partOffsets[0][3][1] + back.frames[CharacterModel.partOffsets[0][3][0]].offsetX, y - CharacterModel.partOffsets[0][3][2] + back.frames[CharacterModel.partOffsets[0][3][0]].offsetY, 0, 0);
          Images.drawImage(g, body.frames[CharacterModel.partOffsets[0][0][0]].image, x + CharacterModel.partOffsets[0][0][1] + body.frames[CharacterModel.partOffsets[0][0][0]].offsetX, y - CharacterModel.partOffsets[0][0][2] + body.frames[CharacterModel.partOffsets[0][0][0]].offsetY, 0, 0);
          Images.drawImage(g, middle.frames[CharacterModel.partOffsets[0][1][0]].image, x + CharacterModel.partOffsets[0][1][1] + middle.frames[CharacterModel.partOffsets[0][1][0]].offsetX, y - CharacterModel.partOffsets[0][1][2] + middle.frames[CharacterModel.partOffsets[0][1][0]].offsetY, 0, 0);
          Images.drawImage(g, front.frames[CharacterModel.partOffsets[0][2][0]].image, x + CharacterModel.partOffsets[0][2][1] + front.frames[CharacterModel.partOffsets[0][2][0]].offsetX, y - CharacterModel.partOffsets[0][2][2] + front.frames[CharacterModel.partOffsets[0][2][0]].offsetY, 0, 0);
          // On key devices only the selected slot shows its name, level and description, placed
          // above the slots.
          if (this.selected == slot)
          {
            TextRenderer.titleFont.drawString(g, new StringBuffer().append(GameStrings.characterLabels[0]).append(phong.showString(": ")).append(this.names[slot]).toString(), Game.centerX, this.slotsY - 45, 2);
            TextRenderer.textFont.drawStringColored(g, new StringBuffer().append(GameStrings.characterLabels[1]).append(phong.showString(": ")).append(this.levels[slot]).toString(), Game.centerX, this.slotsY - 28, 2, TextRenderer.textColor);
            TextRenderer.textFont.drawStringColored(g, this.descriptions[slot], Game.centerX, this.slotsY - 16, 2, TextRenderer.textColor);
          }
          // Skips the touch layout below.
          continue;
        }
        // The touch layout draws the character higher, with name and level under it inside the
        // slot, and the description only on screens wider than 200.
        y = this.slotsY + this.slotHeight / 2 - 5;
        Images.drawImage(g, back.frames[CharacterModel.partOffsets[0][3][0]].image, x + CharacterModel.partOffsets[0][3][1] + back.frames[CharacterModel.partOffsets[0][3][0]].offsetX, y - CharacterModel.partOffsets[0][3][2] + back.frames[CharacterModel.partOffsets[0][3][0]].offsetY, 0, 0);
        Images.drawImage(g, body.frames[CharacterModel.partOffsets[0][0][0]].image, x + CharacterModel.partOffsets[0][0][1] + body.frames[CharacterModel.partOffsets[0][0][0]].offsetX, y - CharacterModel.partOffsets[0][0][2] + body.frames[CharacterModel.partOffsets[0][0][0]].offsetY, 0, 0);
        Images.drawImage(g, middle.frames[CharacterModel.partOffsets[0][1][0]].image, x + CharacterModel.partOffsets[0][1][1] + middle.frames[CharacterModel.partOffsets[0][1][0]].offsetX, y - CharacterModel.partOffsets[0][1][2] + middle.frames[CharacterModel.partOffsets[0][1][0]].offsetY, 0, 0);
        Images.drawImage(g, front.frames[CharacterModel.partOffsets[0][2][0]].image, x + CharacterModel.partOffsets[0][2][1] + front.frames[CharacterModel.partOffsets[0][2][0]].offsetX, y - CharacterModel.partOffsets[0][2][2] + front.frames[CharacterModel.partOffsets[0][2][0]].offsetY, 0, 0);
        TextRenderer.titleFont.drawString(g, this.names[slot], x, this.slotsY + this.slotHeight / 2 + 5, 2);
        TextRenderer.textFont.drawString(g, new StringBuffer().append(GameStrings.characterLabels[1]).append(phong.showString(": ")).append(this.levels[slot]).toString(), x, this.slotsY + this.slotHeight / 2 + 22, 2);
        if (Game.screenWidth > 200)
          TextRenderer.textFont.drawString(g, this.descriptions[slot], x, this.slotsY + this.slotHeight / 2 + 34, 2);
      }
    super.paint(g);
  }

  private void confirmSelection()
  {
    // Expects selected to index names. A named slot records selectedName, asks the network to
    // select it and waits for the reply behind a loading screen; an empty slot opens character
    // creation.
    if (this.names[this.selected] != null)
    {
      selectedName = this.names[this.selected];
      Network.getInstance().selectCharacter(this.names[this.selected]);
      Game.showLoading(GameStrings.loadingText);
      Game.awaitingResponse = true;
    }
    else
    {
      NewCharacterScreen.getInstance().show();
    }
  }

  public static ItemListScreen getInstance()
  {
    if (instance == null)
      instance = new ItemListScreen();
    return instance;
  }

  /**
   * Id 1000 comes from the select and centre buttons; 1001 comes from the back button, which
   * closes the network client before returning to the start screen.
   */
  public final void handle(int id, Object data)
  {
    switch (id)
    {
    case 1000:
      confirmSelection();
      break;
    case 1001:
      NetworkClient.getInstance().close();
      Game.startScreen.enter();
    }
  }

  public ItemListScreen()
  {
    this.slotHeight = 85;
    this.empty = true;
    if (Game.screenWidth < 160)
      this.slotWidth = 32;
    this.spacing = 7;
    // Shift binds looser than minus, so this is half the width left beside three slots, less 5: a
    // 240-wide screen with width 48 gives (240 - 144) / 2 - 5 = 43. The narrow width is set above
    // first so it is used here.
    this.slotsX = ((Game.screenWidth - 3 * this.slotWidth >> 1) - 5);
    this.slotsY = (Game.centerY - (this.slotHeight >> 1) + 10);
    // Wide touch screens get larger slots and a recomputed position; screens from 201 to 319 wide
    // also cut the spacing to 6.
    if ((Game.touchScreen) && (Game.screenWidth > 200))
    {
      this.slotWidth = 74;
      this.spacing = 25;
      this.slotHeight = 110;
      this.slotsX = ((Game.screenWidth - 3 * this.slotWidth >> 1) - 20);
      this.slotsY = (Game.centerY - (this.slotHeight >> 1));
      if (Game.screenWidth < 320)
      {
        this.spacing = 6;
        this.slotsX = ((Game.screenWidth - 3 * this.slotWidth >> 1) - 6);
      }
    }
    leftButton = null;
    this.selectButton = new Button(GameStrings.selectText, this, 1000, null);
    centerButton = new Button("", this, 1000, null);
    rightButton = new Button(GameStrings.backText, this, 1001, null);
    leftButton = this.selectButton;
    // Touch devices keep only the back button; there a slot is chosen by tapping it.
    if (Game.touchScreen)
    {
      centerButton = null;
      leftButton = null;
    }
    if ((Game.touchScreen) && (Game.screenWidth >= 320))
    {
      rightButton.posX = (Game.screenWidth / 2 + 88);
      rightButton.posY = (Game.screenHeight - 26);
    }
  }

  public final void initialize()
  {
    Resources.release();
    System.gc();
    super.initialize();
    // Looks for any named slot; if none is found and empty is still true, the new-character screen
    // is shown at once.
    for (int slot = 0; slot < this.names.length; slot++)
      if (this.names[slot] != null)
      {
        this.empty = false;
        break;
      }
    if (this.empty)
      NewCharacterScreen.getInstance().show();
  }

  public final void update()
  {
    // The scroll offset advances one per frame and wraps back to 100 once it passes three screen
    // widths plus 100, e.g. past 820 on a 240-wide screen.
    Game.scrollOffset += 1;
    if (Game.scrollOffset > Game.screenWidth * 3 + 100)
      Game.scrollOffset = 100;
    if (this.selectDelay > 0)
    {
      this.selectDelay -= 1;
      // Confirms only when the countdown reaches exactly zero and a slot is still selected.
      if ((this.selectDelay == 0) && (this.selected >= 0))
        confirmSelection();
    }
  }
}
