import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A non-player character standing on the map. Its menu rows are dialogs[id].
 */
public final class Monster
{
  public static final int WIDTH = 16;
  public static final int HEIGHT = 32;
  /** Menu rows by NPC id: name, then cells[row][column]. */
  public static TextBlock[] dialogs = new TextBlock[128];
  private static Image body;
  public int id;
  public String name;
  public int x;
  public int y;

  /**
   * Reads an NPC: byte id, UTF name, short x, short y, byte rows, then per row byte columns and
   * the UTF cells.
   */
  public static Monster read(DataInputStream in)
    throws IOException
  {
    Monster npc = new Monster();
    npc.id = in.readByte();
    npc.name = in.readUTF();
    npc.x = in.readShort();
    npc.y = in.readShort();
    TextBlock block = new TextBlock();
    block.index = npc.id;
    block.name = npc.name;
    block.rows = in.readByte();
    block.count = block.rows;
    block.cells = new String[block.rows][];
    for (int r = 0; r < block.rows; r++)
    {
      block.cells[r] = new String[in.readByte()];
      for (int c = 0; c < block.cells[r].length; c++)
        block.cells[r][c] = in.readUTF();
      if (block.cells[r].length > block.cols)
        block.cols = block.cells[r].length;
    }
    dialogs[npc.id] = block;
    return npc;
  }

  public final void paint(ScaledGraphics g)
  {
    if (body == null)
      body = Image.createImage(WIDTH, HEIGHT);
    g.drawScaledImage(body, this.x - WIDTH / 2, this.y - HEIGHT, Graphics.TOP | Graphics.LEFT);
    g.setColor(0x30C030);
    g.drawScaledRect(this.x - WIDTH / 2, this.y - HEIGHT, WIDTH - 1, HEIGHT - 1);
    TextRenderer.accentFont.drawText(g, this.name, this.x, this.y - HEIGHT - TextRenderer.accentFont.lineHeight() - 1, 2, TextRenderer.outlineColor);
  }
}
