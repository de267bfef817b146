/**
 * One frame of a monster built from parts: which parts (ObjectDef.items) it shows and where.
 */
public final class EffectDef
{
  public byte[] itemIndices;
  public int[] xOffsets;
  public int[] yOffsets;
}
