/*
 * Holds one inclusive pixel range along an axis and whether it stretches, for laying out chunk
 * regions and sampling their colors.
 */
package unnamed;

/**
 * 图片分割区域
 */
final class PatchRegion
{
  int end;
  final NinePatchBitmapData owner;
  int start;
  boolean stretchable;

  public PatchRegion(NinePatchBitmapData owner, boolean stretchable, int start, int end)
  {
    this.owner = owner;
    this.stretchable = stretchable;
    this.start = start;
    this.end = end;
  }
}
