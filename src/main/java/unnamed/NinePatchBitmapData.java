/*
 * Builds a drawable from a skin bitmap plus X/Y division strings. The divisions are parsed to
 * pixel start/end pairs, turned into alternating fixed and stretchable regions on each axis, and
 * packed together with padding and per-region colors into a byte chunk for
 * BitmapUtils.createNinePatchDrawable. Without any divisions a plain BitmapDrawable is made
 * instead. LEFT and RIGHT types wrap the result in SideAlignedDrawable, and toIniString writes the
 * divisions back.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapDataType;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.BitmapUtils;

import java.util.ArrayList;

public class NinePatchBitmapData extends BitmapData
{
  /**
   * Raw division strings, read as start/end pairs; parseDivisions converts them to pixels.
   */
  protected String[] xDivs;
  protected String[] yDivs;

  /**
   * 根据开始位置和结束位置生成分割片段
   */
  private ArrayList buildSegments(int[] d, int count, int limit)
  {
    ArrayList segments = new ArrayList();
    // An empty or odd-length array yields a single fixed region covering the whole axis, and d is
    // not read.
    if ((count == 0) || (count % 2 != 0))
    {
      segments.add(new PatchRegion(this, false, 0, limit - 1));
      return segments;
    }
    int i;
    int k;
    // Each start is clamped into [0, limit) and each end into (0, limit]. The clamped values are
    // written back into d, so the next pair's gap and the chunk bytes both use them.
    for (int j = 0; j < count; j += 2)
    {
      i = d[j];
      // The pair is read as d[j] and d[j + 1], with j stepping by two over the start/end pairs.
      k = d[(j + 1)];
      // 越界处理
      if (i < 0)
      {
        d[j] = 0;
        i = 0;
      }
      if (i >= limit)
      {
        d[j] = (limit - 1);
        i = d[j];
      }
      if (k <= 0)
      {
        d[(j + 1)] = 1;
        k = 1;
      }
      if (k > limit)
      {
        d[(j + 1)] = limit;
        k = d[(j + 1)];
      }
      // An empty pair is widened to one pixel; if it sits at the far edge, it becomes the last
      // pixel instead.
      if (i == k)
        if (k < limit)
        {
          d[(j + 1)] = (i + 1);
          k = d[(j + 1)];
        }
        else
        {
          // 自适应值
          d[j] = (limit - 1);
          i = d[j];
          d[(j + 1)] = limit;
          k = d[(j + 1)];
        }
      // A fixed region fills the gap from the previous pair's end (or 0) up to this start, and
      // region ends are inclusive. Example: limit 20 with pair (5,10) gives fixed 0..4,
      // stretchable 5..9 and a trailing fixed 10..19.
      if (i > (j == 0 ? 0 : d[j - 1]))
        segments.add(new PatchRegion(this, false, j == 0 ? 0 : d[j - 1], i - 1));
      // 确定切割范围
      segments.add(new PatchRegion(this, true, i, k - 1));
      if ((j == count - 2) && (k < limit))
        segments.add(new PatchRegion(this, false, k, limit - 1));
    }
    return segments;
  }

  /**
   * 判断数组指定区间内的值是否都等于给定值
   */
  private boolean isRangeUniform(int[] values, int from, int to, int expected)
  {
    // Bisects the inclusive range, checks the middle value first and stops with false at the first
    // mismatch. A range of one element checks only that element.
    while (from != to)
    {
      int mid = (from + to) / 2;
      if (values[mid] != expected)
        return false;
      // When the middle sits at an edge of the range, only one side remains, so the loop narrows
      // the range instead of recursing.
      if ((mid - 1 < from) || (mid + 1 > to))
      {
        if (mid + 1 <= to)
        {
          from = mid + 1;
          continue;
        }
        to = mid - 1;
        continue;
      }
      return isRangeUniform(values, from, mid - 1, expected) && isRangeUniform(values, mid + 1, to, expected);
    }
    return values[from] == expected;
  }

  /**
   * 生成九切片数据
   */
  public final byte[] encodeChunk(Bitmap bitmap)
  {
    byte[] chunk;
    // A null chunk makes createDrawable fall back to a plain bitmap drawable.
    if ((this.xDivs == null) && (this.yDivs == null))
    {
      chunk = null;
    }
    else
    {
      int[] xDivValues = parseDivisions(this.xDivs);
      int xStretchCount;
      if (xDivValues != null)
        xStretchCount = xDivValues.length;
      else
        xStretchCount = 0;
      int[] yDivValues = parseDivisions(this.yDivs);
      int yStretchCount;
      if (yDivValues != null)
        yStretchCount = yDivValues.length;
      else
        yStretchCount = 0;
      // buildSegments may clamp the parsed arrays in place before they are written into the chunk,
      // so the chunk stores the clamped values.
      ArrayList xSegments = buildSegments(xDivValues, xStretchCount, bitmap.getWidth());
      ArrayList ySegments = buildSegments(yDivValues, yStretchCount, bitmap.getHeight());
      int xSegmentCount = xSegments.size();
      int ySegmentCount = ySegments.size();
      int count = xSegmentCount * ySegmentCount;
      // Layout: a 32-byte header, then one 4-byte int per X division value, then the Y values,
      // then one color int per region. Example: 2 X values, 2 Y values and 3x3 regions give
      // 4*(2+2+9) = 52 bytes, for 84 in total.
      int stretchRegionsSize = 4 * (xStretchCount + yStretchCount + count);
      // 创建数据
      chunk = new byte[32 + stretchRegionsSize];
      // wasDeserialized
      chunk[0] = 1;
      // numXDivs
      chunk[1] = ((byte)xStretchCount);
      // numYDivs
      chunk[2] = ((byte)yStretchCount);
      // numColors
      chunk[3] = ((byte)count);

      // Padding
      if (this.padding != null)
      {
        // Padding goes into offsets 12, 16, 20 and 24 (left, right, top, bottom), with the four
        // bytes copied in the reverse of the order intToBytesLittleEndian returns. Bytes 4..11 and
        // 28..31 stay zero.
        byte[] leftBytes = SkinUtils.intToBytesLittleEndian(this.padding.left);
        for (int n = 0; n < 4; n++)
          chunk[(12 + n)] = leftBytes[(3 - n)];
        byte[] rightBytes = SkinUtils.intToBytesLittleEndian(this.padding.right);
        for (int n = 0; n < 4; n++)
          chunk[(16 + n)] = rightBytes[(3 - n)];
        byte[] topBytes = SkinUtils.intToBytesLittleEndian(this.padding.top);
        for (int n = 0; n < 4; n++)
          chunk[(20 + n)] = topBytes[(3 - n)];
        byte[] bottomBytes = SkinUtils.intToBytesLittleEndian(this.padding.bottom);
        for (int n = 0; n < 4; n++)
          chunk[(24 + n)] = bottomBytes[(3 - n)];
      }

      // 填充XDivs
      for (int n = 0; n < xStretchCount; n++)
      {
        byte[] valueBytes = SkinUtils.intToBytesLittleEndian(xDivValues[n]);
        int offset = 32 + n * 4;
        for (int m = 0; m < 4; m++)
          chunk[(offset + m)] = valueBytes[(3 - m)];
      }

      // 填充YDivs
      for (int n = 0; n < yStretchCount; n++)
      {
        byte[] valueBytes = SkinUtils.intToBytesLittleEndian(yDivValues[n]);
        int offset = 32 + (n + xStretchCount) * 4;
        for (int m = 0; m < 4; m++)
          chunk[(offset + m)] = valueBytes[(3 - m)];
      }

      // 填充各区域颜色
      for (int y = 0; y < ySegmentCount; y++)
      {
        PatchRegion yRegion = (PatchRegion)ySegments.get(y);
        for (int x = 0; x < xSegmentCount; x++)
        {
          PatchRegion xRegion = (PatchRegion)xSegments.get(x);
          int color;
          // A region fixed on both axes gets 1. Any other region takes its first pixel as its
          // color when every pixel in it matches, and 1 otherwise.
          if ((xRegion.stretchable) || (yRegion.stretchable))
          {
            color = bitmap.getPixel(xRegion.start, yRegion.start);
            // A single-pixel region needs no scan, since its first pixel is the whole region.
            if ((xRegion.start != xRegion.end) || (yRegion.start != yRegion.end))
            {
              // 非独立像素
              int width = xRegion.end - xRegion.start + 1;
              int height = yRegion.end - yRegion.start + 1;
              int pixelCount = width * height;
              int[] pixels = new int[pixelCount];
              bitmap.getPixels(pixels, 0, width, xRegion.start, yRegion.start, width, height);
              // 所在区域像素是否一致
              if (!isRangeUniform(pixels, 0, pixelCount - 1, color))
                color = 1;
            }
          }
          else
          {
            // 1 表示该区域没有固定颜色
            color = 1;
          }
          byte[] colorBytes = SkinUtils.intToBytesLittleEndian(color);
          // Color ints start after all division ints and run row by row over the regions.
          int offset = 32 + (x + y * xSegmentCount + xStretchCount + yStretchCount) * 4;
          for (int m = 0; m < 4; m++)
            chunk[(offset + m)] = colorBytes[(3 - m)];
        }
      }
    }
    return chunk;
  }

  @Override
  public Drawable createDrawable(Context context, String path, boolean isScreenOn, int option)
  {
    Bitmap bitmap = loadBitmap(context, path, isScreenOn, option);
    byte[] chunk = null;
    if (bitmap != null)
    {
      // 局部图像拉伸(九切片)
      chunk = encodeChunk(bitmap);
    }
    Drawable drawable;
    if (chunk != null)
      drawable = BitmapUtils.createNinePatchDrawable(context, bitmap, chunk, getPadding(), this.path);
    else
      drawable = BitmapUtils.createBitmapDrawable(context, bitmap);
    // LEFT and RIGHT types are wrapped so that the drawn width follows the bounds height.
    if ((this.type != null) && (
        (this.type
            == BitmapDataType.RIGHT)
            || (this.type == BitmapDataType.LEFT)))
      drawable = new SideAlignedDrawable(drawable, this.type);
    if (drawable != null)
    // 抖动
      drawable.setDither(true);
    return drawable;
  }

  public final void setXDivs(String[] divs)
  {
    this.xDivs = divs;
  }

  public final void setYDivs(String[] divs)
  {
    this.yDivs = divs;
  }

  /**
   * 转换皮肤配置文件中的XDiv/YDiv节点值
   */
  protected final int[] parseDivisions(String[] values)
  {
    // Returns null for null or empty input, which callers treat as having no divisions. Each value
    // is parsed unscaled with a default of 0, using nightMode.
    if ((values == null) || (values.length <= 0))
      return null;
    int length = values.length;
    int[] result = new int[length];
    for (int j = 0; j < length; j++)
      result[j] = SkinUtils.parseDimensionIntUnscaled(values[j], 0.0F, this.nightMode);
    return result;
  }

  @Override
  public String toIniString()
  {
    StringBuffer buffer = new StringBuffer();
    String base = super.toIniString();
    if (base != null)
      buffer.append(base);
    // Only the first two division strings are written, joined by a comma, so the array must hold
    // at least two entries here.
    if (this.xDivs != null)
    {
      String first = this.xDivs[0];
      String second = this.xDivs[1];
      SkinUtils.appendIniKeyValue(buffer, "X_DIVS", first + "," + second);
    }
    if (this.yDivs != null)
    {
      String first = this.yDivs[0];
      String second = this.yDivs[1];
      SkinUtils.appendIniKeyValue(buffer, "Y_DIVS", first + "," + second);
    }
    return buffer.toString();
  }
}
