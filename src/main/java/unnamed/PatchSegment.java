/*
 * One axis segment: its source start and length in the bitmap, plus the screen startPos/endPos
 * written by onBoundsChange.
 */
package unnamed;

/**
 * 图片切片片段(包含大小和可拉伸属性)
 */
final class PatchSegment
{
  int endPos;
  int length;
  final PatchChunk owner;
  int startIndex;
  int startPos;
  boolean stretchable;

  PatchSegment(PatchChunk owner, boolean stretchable, int startValue, int endValue)
  {
    this.owner = owner;
    this.stretchable = stretchable;
    this.startIndex = startValue;
    // The end value is inclusive, so 5..9 gives length 5.
    this.length = (endValue - startValue + 1);
  }
}
