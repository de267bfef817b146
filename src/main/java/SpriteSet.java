/**
 * The frames of one sprite part (body, head, weapon...), each an image drawn at an offset.
 */
public final class SpriteSet
{
  public Frame2[] frames;
}
