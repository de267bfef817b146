/*
 * Holds an object's identity, level, category, count, raw data, tiles, icons, effects and items as
 * plain fields; the constructor sets only kind, to 0.
 */
import javax.microedition.lcdui.Image;

public final class ObjectDef {
   public ItemEntry[] items;
   public String label;
   public byte speed;
   public short itemId;
   public byte level;
   public byte category;
   public byte kind;
   public EffectDef[] effects;
   public Image[] icons;
   public int count;
   public byte[] data;
   public byte[][] tiles;
   private static int[] consts;

   public ObjectDef() {
      this.kind = (byte)consts[0];
   }

   static {
      int[] values;
      (values = new int[1])[0] = 0;
      consts = values;
   }
}
