/*
 * Pairs a device Font with a fixed colour and draws through ScaledGraphics, multiplying positions
 * by ScaledGraphics.scale, while widths and heights come from the unscaled Font. drawString and
 * drawText both end in drawStringColored, which applies the alignment before scaling. wrapText
 * uses the same measurements to break text into lines that fit a width.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font of the device in one colour; the static fields are the fonts the screens draw with.
 */
public final class TextRenderer
{
  public static int textColor = 0xFFFF99;
  public static int outlineColor = 0x000000;
  public static TextRenderer textFont = new TextRenderer(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xFFFFFF);
  public static TextRenderer titleFont = new TextRenderer(Font.SIZE_MEDIUM, Font.STYLE_BOLD, 0xFFFFFF);
  public static TextRenderer buttonFont = new TextRenderer(Font.SIZE_SMALL, Font.STYLE_BOLD, 0x000000);
  public static TextRenderer drawFont = new TextRenderer(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0x000000);
  public static TextRenderer normalFont = new TextRenderer(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xFFFFFF);
  public static TextRenderer accentFont = new TextRenderer(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xFFCC00);
  /**
   * wrapFont and DEFAULT_RENDERER refer to the same objects as drawFont and textFont, not to
   * copies.
   */
  public static TextRenderer wrapFont = drawFont;
  public static TextRenderer DEFAULT_RENDERER = textFont;
  private final Font font;
  private final int color;

  public TextRenderer(int size, int style, int color)
  {
    this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
    this.color = color;
  }

  public final int stringWidth(String text)
  {
    return this.font.stringWidth(text);
  }

  public final int lineHeight()
  {
    return this.font.getHeight();
  }

  /**
   * align: 0 left, 1 right, 2 centre on x; y is the top of the text.
   */
  public final void drawString(ScaledGraphics g, String text, int x, int y, int align)
  {
    drawStringColored(g, text, x, y, align, this.color);
  }

  public final void drawStringColored(ScaledGraphics g, String text, int x, int y, int align, int color)
  {
    // Alignment shifts x in unscaled units by the unscaled text width, and then the whole position
    // is multiplied by scale.
    if (align == 1)
      x -= this.font.stringWidth(text);
    else if (align == 2)
      x -= this.font.stringWidth(text) / 2;
    g.graphics.setFont(this.font);
    g.setColor(color);
    g.graphics.drawString(text, x * ScaledGraphics.scale, y * ScaledGraphics.scale, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Draws the text with a one-pixel outline in outlineColor.
   */
  public final void drawText(ScaledGraphics g, String text, int x, int y, int align, int outlineColor)
  {
    // Four copies offset by one pixel to the left, right, up and down form the outline, and the
    // coloured text drawn last sits on top of them.
    drawStringColored(g, text, x - 1, y, align, outlineColor);
    drawStringColored(g, text, x + 1, y, align, outlineColor);
    drawStringColored(g, text, x, y - 1, align, outlineColor);
    drawStringColored(g, text, x, y + 1, align, outlineColor);
    drawString(g, text, x, y, align);
  }

  /**
   * Breaks the text into lines no wider than width, at spaces where it can and at '\n' always.
   */
  public final String[] wrapText(String text, int width)
  {
    ObjectList lines = new ObjectList();
    String[] paragraphs = StringUtil.split(text, "\n");
    for (int p = 0; p < paragraphs.length; p++)
    {
      String rest = paragraphs[p];
      // Each pass cuts off one line: cut shrinks from the end until the prefix fits, then moves
      // back to the last space at or before it.
      while (this.font.stringWidth(rest) > width)
      {
        int cut = rest.length() - 1;
        // With two or more characters left, at least one character is taken in each pass, even
        // when no prefix fits.
        while (cut > 1 && this.font.stringWidth(rest.substring(0, cut)) > width)
          cut--;
        int space = rest.lastIndexOf(' ', cut);
        if (space > 0)
          cut = space;
        lines.addElement(rest.substring(0, cut));
        // trim drops the space the line broke at, along with any blanks at the start of the rest.
        rest = rest.substring(cut).trim();
      }
      lines.addElement(rest);
    }
    String[] result = new String[lines.size()];
    lines.copyInto(result);
    return result;
  }
}
