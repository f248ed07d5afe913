/*
 * Draws a bitmap cut into a grid of cells, with each row and column segment taken from a
 * PatchChunk and marked fixed or stretchable. The constructor cuts one BitmapDrawable for each x/y
 * segment pair. onBoundsChange sizes every segment for the new bounds and writes screen positions
 * (startPos/endPos) back into the shared PatchSegment objects, and draw reads those positions.
 * Bounds must therefore be set before draw can place anything. The scale mode chooses which cells
 * are tiled by hand and which are scaled to fit.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.iflytek.util.BitmapUtils;

import java.util.ArrayList;

/**
 * 图片切割处理
 */
public final class ChunkedDrawable extends Drawable
{
  private PatchChunk chunk;
  private BitmapDrawable[] cells;
  private int mode;

  public ChunkedDrawable(Context context, Bitmap bitmap, PatchChunk chunk, int scaleMode)
  {
    if ((bitmap == null) || (chunk == null))
      throw new NullPointerException("the bitmap and the chunk can not be null");
    this.chunk = chunk;
    this.mode = scaleMode;
    // There is one cell per x/y segment pair, stored row by row at index x + y * xStretchCount,
    // which is the same formula draw uses.
    this.cells = new BitmapDrawable[chunk.xStretchCount * chunk.yStretchCount];
    for (int y = 0; y < chunk.yStretchCount; y++)
    {
      // y方向片段
      PatchSegment orientationY = (PatchSegment)chunk.ySegments.get(y);
      for (int x = 0; x < chunk.xStretchCount; x++)
      {
        // x方向片段
        PatchSegment orientationX = (PatchSegment)chunk.xSegments.get(x);
        int index = x + y * chunk.xStretchCount;
        // 从片段在总图中的起始位置切割片段
        Bitmap tileBmp = Bitmap.createBitmap(bitmap, orientationX.startIndex, orientationY.startIndex, orientationX.length, orientationY.length);
        BitmapDrawable tileDrawable = BitmapUtils.createBitmapDrawable(context, tileBmp);
        // In mode 0, a cell stretchable on both axes gets REPEAT tiling; draw then sends it down
        // the plain setBounds path, so the texture repeats instead of being scaled.
        if ((this.mode == 0) && (orientationX.stretchable) && (orientationY.stretchable))
          tileDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        this.cells[index] = tileDrawable;
      }
    }
  }

  /**
   * Returns the on-screen length of each segment along one axis. Fixed segments are multiplied by
   * normalScale. Stretchable ones share the room left over by the fixed part in proportion to
   * their source length, or get 0 when the target is not larger than the source. Example: source
   * 30 with stretchTotal 10 leaves 20 fixed; for target 50, a stretchable segment of length 10
   * gets 10*(50-20)/10 = 30, and the two fixed segments of 10 make the total 50.
   */
  private static int[] computeCellSizes(int sourceValue, int targetValue, int stretchTotal, int stretchCount, ArrayList segments, float normalScale)
  {
    int firstStretchIndex = -1;
    int[] results = new int[stretchCount];
    // 非拉伸部份总长度
    int unstretchTotal = sourceValue - stretchTotal;
    // 总切割结果长度
    int totalSize = 0;
    for (int i = 0; i < stretchCount; i++)
    {
      PatchSegment segment = (PatchSegment)segments.get(i);
      int cellSize;
      if (segment.stretchable)
      {
        if (firstStretchIndex < 0)
          firstStretchIndex = i;
        if (sourceValue >= targetValue)
        // 自适应
          cellSize = 0;
        else
        // 目标拉伸片段长度
          cellSize = segment.length * (targetValue - unstretchTotal) / stretchTotal;
      }
      else
        cellSize = (int)(segment.length * normalScale);
      results[i] = cellSize;
      totalSize += cellSize;
    }
    // A shortfall from integer division or rounding goes to the first stretchable segment, or to
    // segment 0 when none exists. A negative difference is left unchanged.
    int diffValue = targetValue - totalSize;
    // 剩余长度补到第一个可拉伸片段, 没有则补到第一个片段
    if (diffValue > 0)
    {
      if (firstStretchIndex >= 0)
        results[firstStretchIndex] += diffValue;
      else
        results[0] += diffValue;
    }
    return results;
  }

  @Override
  public final void draw(Canvas canvas)
  {
    Rect srcRect = new Rect();
    Rect dstRect = new Rect();
    // 根据y方向切割片段绘制
    for (int yIndex = 0; yIndex < this.chunk.yStretchCount; yIndex++)
    {
      PatchSegment orientationY = (PatchSegment)this.chunk.ySegments.get(yIndex);
      // 根据x方向切割片段绘制
      for (int xIndex = 0; xIndex < this.chunk.xStretchCount; xIndex++)
      {
        PatchSegment orientationX = (PatchSegment)this.chunk.xSegments.get(xIndex);
        int index = xIndex + yIndex * this.chunk.xStretchCount;
        BitmapDrawable cell = this.cells[index];
        // Segments sized to zero are skipped, so stretchable cells that collapsed when shrinking
        // draw nothing.
        if ((orientationX.startPos == orientationX.endPos) || (orientationY.startPos == orientationY.endPos))
          continue;
        // x方向是否可拉伸
        boolean stretchableX = orientationX.stretchable;
        boolean stretchableY = orientationY.stretchable;

        // 绘制模式处理
        boolean stretchable = false;
        // Mode 0 tiles by hand only the cells that are stretchable on exactly one axis. Mode 1
        // tiles every cell in a stretchable row. Mode 2 tiles every cell in a stretchable column.
        // Any other mode scales every cell to its bounds. Inside the tiling branch, tiles run
        // along X whenever the column is stretchable, and along Y otherwise.
        if (this.mode == 0)
          stretchable = stretchableX != stretchableY;
        else if (this.mode == 1)
          stretchable = stretchableY;
        else if (this.mode == 2)
          stretchable = stretchableX;

        if (stretchable)
        {
          int xSegmentLength = orientationX.length;
          int ySegmentLength = orientationY.length;
          // 起始坐标
          int startXPos = orientationX.startPos;
          int startYPos = orientationY.startPos;
          // 结束坐标
          int endXPos = orientationX.endPos;
          int endYPos = orientationY.endPos;

          int tileCount;
          int diffValue;
          // Example: a span of 25 with a segment length of 10 gives tileCount 2 and diffValue 5,
          // so two full tiles are drawn and then a 5-pixel piece.
          if (stretchableX)
          {
          // 计算在可拉伸方向上的平铺数量
          // tileCount = (结束位置 - 开始位置) / (片段大小) = 拉展次数
            tileCount = (endXPos - startXPos) / xSegmentLength;
          // diffValue = (结束位置 - 开始位置) % (片段大小) = 剩余部份(小于片段大小)
            diffValue = (endXPos - startXPos) % xSegmentLength;
          }
          else
          {
            tileCount = (endYPos - startYPos) / ySegmentLength;
            diffValue = (endYPos - startYPos) % ySegmentLength;
          }

          // Each full tile keeps the cell's native length along the tiling axis. Across the other
          // axis it takes the segment's on-screen extent, so it is scaled in that direction only.
          for (int j = 0; j < tileCount; j++)
          {
            if (stretchableX)
              endXPos = startXPos + xSegmentLength;
            else
              endYPos = startYPos + ySegmentLength;
            cell.setBounds(startXPos, startYPos, endXPos, endYPos);
            // 填充图片
            cell.draw(canvas);
            if (stretchableX)
              startXPos = endXPos;
            else
              startYPos = endYPos;
          }

          // 剩余部份单独绘制
          if (diffValue > 0)
          {
            if (stretchableX)
            {
              srcRect.set(0, 0, diffValue, ySegmentLength);
              dstRect.set(startXPos, startYPos, diffValue + startXPos, endYPos);
            }
            else
            {
              srcRect.set(0, 0, xSegmentLength, diffValue);
              dstRect.set(startXPos, startYPos, endXPos, diffValue + startYPos);
            }
            // The remainder is copied from the left or top part of the cell bitmap into the
            // leftover space, clipping a tile rather than squeezing a whole one in. It uses the
            // cell's paint, so alpha and the color filter still apply.
            canvas.drawBitmap(cell.getBitmap(), srcRect, dstRect, cell.getPaint());
          }
        }
        else
        {
          cell.setBounds(orientationX.startPos, orientationY.startPos, orientationX.endPos, orientationY.endPos);
          // 填充图片
          cell.draw(canvas);
        }
      }
    }
  }

  @Override
  public final int getOpacity()
  {
    // -3 is the value of PixelFormat.TRANSLUCENT.
    return -3;
  }

  @Override
  protected final void onBoundsChange(Rect rect)
  {
    PatchChunk chunk = this.chunk;
    int bboxWidth = rect.width();
    int bboxHeight = rect.height();
    // 不拉伸部份总宽/高
    int unstretchedWidth = chunk.width - chunk.xStretchTotal;
    int unstretchedHeight = chunk.height - chunk.yStretchTotal;
    // Fixed segments shrink only when the fixed part alone exceeds the bounds. The smaller of the
    // two axis ratios is used, so both axes scale alike; for example, 40 fixed pixels in a width
    // of 20 gives 0.5.
    float normalScale = 1.0F;
    // 默认不处理
    if (unstretchedWidth > bboxWidth)
    // 按宽度缩小
      normalScale = (float)bboxWidth / unstretchedWidth;
    if (unstretchedHeight > bboxHeight)
    // 按高度缩小
      normalScale = Math.min((float)bboxHeight / unstretchedHeight, normalScale);
    int[] xCells = computeCellSizes(chunk.width, rect.width(), chunk.xStretchTotal, chunk.xStretchCount, chunk.xSegments, normalScale);
    int[] yCells = computeCellSizes(chunk.height, rect.height(), chunk.yStretchTotal, chunk.yStretchCount, chunk.ySegments, normalScale);
    // Positions are absolute, starting at rect.left and rect.top. The x segments are rewritten
    // once per row with identical values each time, so the outcome matches a single pass.
    int y = rect.top;
    for (int i = 0; i < chunk.yStretchCount; i++)
    {
      PatchSegment orientationY = (PatchSegment)this.chunk.ySegments.get(i);
      orientationY.startPos = y;
      int x = rect.left;
      for (int j = 0; j < chunk.xStretchCount; j++)
      {
        PatchSegment orientationX = (PatchSegment)this.chunk.xSegments.get(j);
        orientationX.startPos = x;
        x += xCells[j];
        orientationX.endPos = x;
      }
      y += yCells[i];
      orientationY.endPos = y;
    }
  }

  @Override
  public final void setAlpha(int alpha)
  {
    // Alpha and the color filter are pushed to every cell; the remainder path in draw reads the
    // cell paint, so it reflects them too.
    BitmapDrawable[] drawables = this.cells;
    int length = drawables.length;
    for (int j = 0; j < length; j++)
      drawables[j].setAlpha(alpha);
  }

  @Override
  public final void setColorFilter(ColorFilter filter)
  {
    BitmapDrawable[] drawables = this.cells;
    int length = drawables.length;
    for (int j = 0; j < length; j++)
      drawables[j].setColorFilter(filter);
  }
}
