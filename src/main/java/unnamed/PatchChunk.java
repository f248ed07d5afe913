/*
 * Splits a bitmap's width and height into ordered lists of PatchSegment from start/end division
 * pairs, alternating fixed and stretchable. For each axis it records the segment count and the
 * total stretchable length. ChunkedDrawable reads these fields and writes screen positions into
 * the segments, so the segments also carry drawing state.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 图片局部切片
 */
public final class PatchChunk
{
  int height;
  int width;
  /**
   * Counts every segment on the axis, fixed ones included.
   */
  int xStretchCount;
  ArrayList xSegments;
  /**
   * Sum of the stretchable segment lengths in pixels.
   */
  int xStretchTotal;
  int yStretchCount;
  ArrayList ySegments;
  int yStretchTotal;

  public PatchChunk(int width, int height, int[] xDivisions, int[] yDivisions)
  {
    this.width = width;
    this.height = height;
    int xstep;
    if (xDivisions == null)
      xstep = 0;
    else
      xstep = xDivisions.length;
    int ystep;
    if (yDivisions == null)
      ystep = 0;
    else
      ystep = yDivisions.length;
    parseSegments(xDivisions, xstep, width, true);
    parseSegments(yDivisions, ystep, height, false);
  }

  /**
   * Applies the same clamping and widening rules as NinePatchBitmapData.buildSegments, and also
   * writes the adjusted values back into divisions.
   */
  private void parseSegments(int[] divisions, int divCount, int bounds, boolean isXSegment)
  {
    ArrayList segments = new ArrayList();
    int stretchableSum = 0;
    // An empty or odd-length array gives one fixed segment over the whole axis and a stretchable
    // total of 0.
    if ((divCount == 0) || (divCount % 2 != 0))
    {
      segments.add(new PatchSegment(this, false, 0, bounds - 1));
    }
    else
    {
      for (int i = 0; i < divCount; i += 2)
      {
        int segmentStart = divisions[i];
        int segmentEnd = divisions[(i + 1)];
        if (segmentStart < 0)
        {
          divisions[i] = 0;
          segmentStart = divisions[i];
        }
        if (segmentStart >= bounds)
        {
          divisions[i] = (bounds - 1);
          segmentStart = divisions[i];
        }
        if (segmentEnd <= 0)
        {
          divisions[(i + 1)] = 1;
          segmentEnd = divisions[(i + 1)];
        }
        if (segmentEnd > bounds)
        {
          divisions[(i + 1)] = bounds;
          segmentEnd = divisions[(i + 1)];
        }
        if (segmentStart == segmentEnd)
          if (segmentEnd < bounds)
          {
            divisions[(i + 1)] = (segmentStart + 1);
            segmentEnd = divisions[(i + 1)];
          }
          else
          {
            divisions[i] = (bounds - 1);
            segmentStart = divisions[i];
            divisions[(i + 1)] = bounds;
            segmentEnd = divisions[(i + 1)];
          }
        if (segmentStart > (i == 0 ? 0 : divisions[i - 1]))
          segments.add(new PatchSegment(this, false, i == 0 ? 0 : divisions[i - 1], segmentStart - 1));
        segments.add(new PatchSegment(this, true, segmentStart, segmentEnd - 1));
        // Example: bounds 20 with pair (5,10) gives segments 0..4 fixed, 5..9 stretchable and
        // 10..19 fixed, for a count of 3 and a total of 5.
        stretchableSum += segmentEnd - segmentStart;
        if ((i == divCount - 2) && (segmentEnd < bounds))
          segments.add(new PatchSegment(this, false, segmentEnd, bounds - 1));
      }
    }
    if (isXSegment)
    {
      this.xStretchCount = segments.size();
      this.xStretchTotal = stretchableSum;
      this.xSegments = segments;
    }
    else
    {
      this.yStretchCount = segments.size();
      this.yStretchTotal = stretchableSum;
      this.ySegments = segments;
    }
  }
}
