/*
 * Wraps an MIDP Graphics so callers draw in logical units: each coordinate and size is multiplied
 * by the shared static scale before it reaches the wrapped Graphics, and the image-size and
 * translation getters divide by it to map back. The scale starts at 1, so until it changes every
 * value passes through unchanged.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {
    /**
     * 0 and 360 are the arc start and sweep for drawScaledArc, and 1 is the initial scale.
     */
    private static int[] constants = new int[]{0, 360, 1};

    public Graphics graphics;
    /**
     * One value for every instance, so changing it rescales all wrappers at once; with scale 2,
     * fillScaledRect(3, 4, 10, 5) fills (6, 8, 20, 10).
     */
    public static int scale = constants[2];

    public ScaledGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public final void drawScaledRect(int x, int y, int width, int height) {
        this.graphics.drawRect(x * scale, y * scale, width * scale, height * scale);
    }

    public final void fillScaledRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        this.graphics.fillRoundRect(
                x * scale,
                y * scale,
                width * scale,
                height * scale,
                arcWidth * scale,
                arcHeight * scale
        );
    }

    /**
     * Integer division truncates: with scale 2 a 31-pixel-tall image reports 15.
     */
    public static int getScaledHeight(Image image) {
        return image.getHeight() / scale;
    }

    public final int getTranslateXScaled() {
        return this.graphics.getTranslateX() / scale;
    }

    /**
     * A start of 0 and a sweep of 360 degrees trace the whole ellipse outline.
     */
    public final void drawScaledArc(int x, int y, int width, int height) {
        int arcStart = constants[0];
        int arcSweep = constants[1];
        this.graphics.drawArc(x * scale, y * scale, width * scale, height * scale, arcStart, arcSweep);
    }

    /**
     * Leaves graphics null, so the field must be assigned before any drawing call.
     */
    public ScaledGraphics() {}

    public final void fillScaledRect(int x, int y, int width, int height) {
        this.graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
    }

    /**
     * Only the position is scaled; the image keeps its own pixel size.
     */
    public final void drawScaledImage(Image image, int x, int y, int anchor) {
        this.graphics.drawImage(image, x * scale, y * scale, anchor);
    }

    public final void drawScaledRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        this.graphics.drawRoundRect(
                x * scale,
                y * scale,
                width * scale,
                height * scale,
                arcWidth * scale,
                arcHeight * scale
        );
    }

    public final int getTranslateYScaled() {
        return this.graphics.getTranslateY() / scale;
    }

    /**
     * The source rectangle is scaled too, so srcX to height are logical units of an image already
     * drawn at the scale; transform and anchor pass through.
     */
    public final void drawScaledRegion(Image image, int srcX, int srcY, int width, int height, int transform, int destX, int destY, int anchor) {
        this.graphics.drawRegion(
                image,
                srcX * scale,
                srcY * scale,
                width * scale,
                height * scale,
                transform,
                destX * scale,
                destY * scale,
                anchor
        );
    }

    public final void setColor(int color) {
        this.graphics.setColor(color);
    }

    /**
     * The inverse of getTranslateXScaled and getTranslateYScaled, up to their truncation.
     */
    public final void translateScaled(int x, int y) {
        this.graphics.translate(x * scale, y * scale);
    }

    public static int getScaledWidth(Image image) {
        return image.getWidth() / scale;
    }

    public final void drawScaledLine(int x1, int y1, int x2, int y2) {
        this.graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
    }

    public final void setScaledClip(int x, int y, int width, int height) {
        this.graphics.setClip(x * scale, y * scale, width * scale, height * scale);
    }
}
