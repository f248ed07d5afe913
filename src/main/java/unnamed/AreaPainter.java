/*
 * Single drawing callback shared by the area classes that paint themselves onto a Canvas.
 */
package unnamed;

import android.graphics.Canvas;

// 区域绘制接口
public interface AreaPainter {
    void draw(Canvas canvas);
}
