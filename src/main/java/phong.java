/**
 * Returns its argument unchanged, so every showString call yields its literal as written.
 */
public class phong {
  public static String showString(String str){
    return str;
  }
}
