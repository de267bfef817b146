/**
 * Holds a named table of string cells with row, column and index counts.
 */
public final class TextBlock {
   public int count;
   public String name;
   public String[][] cells;
   public int rows;
   public int index;
   public int cols;
}
