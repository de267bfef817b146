/*
 * Keeps two caches keyed by the decimal string of an id: monster models and effect images. A model
 * is created empty and requested from the server once, on its first lookup. An effect entry looks
 * for its image in the stored record, then in a bundled resource, then from the server, and
 * putEffectImage fills the entry in when the server's bytes arrive.
 */
import java.util.Hashtable;
import javax.microedition.lcdui.Image;

public final class ImageCache {
   private static int[] consts;
   public static Hashtable monsterCache;
   public static Hashtable effectCache;

   static {
      int[] values;
      (values = new int[1])[0] = 0;
      consts = values;
      effectCache = new Hashtable();
      monsterCache = new Hashtable();
   }

   public static void putEffectImage(short effectId, byte[] bytes) {
      try {
         CacheEntry entry;
         if ((entry = (CacheEntry)effectCache.get(String.valueOf(effectId))) == null) {
            entry = new CacheEntry();
         }

         effectCache.put(String.valueOf(effectId), entry);
         // An empty reply records the request time instead, so getEffect waits another 10 seconds
         // before asking again; bytes that fail to decode are dropped by the empty catch.
         if (bytes.length > 0) {
            entry.image = Image.createImage(bytes, consts[0], bytes.length);
         } else {
            entry.lastRequest = (int)(System.currentTimeMillis() / 1000L);
         }
      } catch (Exception e) {
      }

   }

   public static MonsterModel getModel(short modelId) {
      MonsterModel model;
      // The empty model is cached before the request is sent, so later lookups return it without
      // asking the server again.
      if ((model = (MonsterModel)monsterCache.get(String.valueOf(modelId))) == null) {
         model = new MonsterModel();
         monsterCache.put(String.valueOf(modelId), model);
         Network.getInstance().requestModel(modelId);
      }

      return model;
   }

   public static CacheEntry getEffect(short effectId) {
      try {
         CacheEntry entry;
         if ((entry = (CacheEntry)effectCache.get(String.valueOf(effectId))) == null || entry != null && entry.image == null) {
            if (entry == null) {
               entry = new CacheEntry();
               effectCache.put(String.valueOf(effectId), entry);
            }

            // The stored record is read on every call while the entry has no image; only the
            // resource and server steps are held back by the 10-second gap.
            entry.image = ImageLoader.fromBytes(Files.readRecord(new StringBuffer(phong.showString("effect ")).append(effectId).toString()));
            // not stored locally: try the bundled resource, then ask the server, at most every 10 seconds
            if (entry.image == null && System.currentTimeMillis() / 1000L - entry.lastRequest > 10L) {
               entry.lastRequest = (int)(System.currentTimeMillis() / 1000L);
               if (effectId >= 0) {
                  entry.image = Game.loadImage(new StringBuffer(phong.showString("/eff_auto/")).append(effectId).append(phong.showString(".png")).toString());
               }

               if (entry.image == null && NetworkClient.getInstance().connected) {
                  Network.getInstance().requestEffect(effectId);
                  entry.lastRequest = (int)(System.currentTimeMillis() / 1000L);
               }
            }
         }

         return entry;
      } catch (Exception e) {
         return null;
      }
   }
}
