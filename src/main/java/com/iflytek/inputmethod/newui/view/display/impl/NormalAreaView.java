/*
 * Plain area view that delegates painting to an AreaPainter set through setRenderer. renderStyle
 * stores the area rectangle, which onMeasure then uses as the view's exact size.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

import unnamed.AreaPainter;
import unnamed.LayoutParams;
import unnamed.RenderTarget;
import unnamed.StyleDataGroup;
import unnamed.StyleSet;

public class NormalAreaView extends View implements RenderTarget {
  protected AreaPainter drawer;
  protected Rect bounds;
  
  public NormalAreaView(Context context) {
    super(context);
    this.bounds = new Rect();
  }
  
  /**
   * Finds a style item in the group, or returns null when there is no group.
   */
  public static StyleSet resolveChild(StyleDataGroup group, int id, boolean override) {
    if (group != null) {
      return group.findItem(id, override);
    }
    return null;
  }
  
  @Override
  public final Rect getClipRect() {
    return this.bounds;
  }
  
  @Override
  public final void setClipRect(Rect rect) {
    // Only schedules a redraw of that rectangle; getClipRect keeps returning the stored bounds.
    super.invalidate(rect);
  }

  @Override
  public void renderStyle(StyleData styleData, LayoutParams layoutRect, Object overrideData) {
    if (layoutRect != null) {
      bounds.set((int) layoutRect.getExtraWidth(), (int) layoutRect.getExtraHeight(), 
          (int) layoutRect.getWidth(), (int) layoutRect.getHeight());
    }
  }

  @Override
  public final void setRenderer(AreaPainter drawer) {
    this.drawer = drawer;
  }

  @Override
  public final View getRenderView() {
    return this;
  }

  @Override
  public final Object createItem(StyleDataGroup styleGroup, int viewId, boolean fullStyle) {
    if (styleGroup != null) {
      return styleGroup.findItem(viewId, fullStyle);
    }
    return null;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // right and bottom hold the layout width and height, so a positive pair sets the size; before
    // renderStyle, normal measuring applies.
    if (this.bounds.right > 0 && this.bounds.bottom > 0) {
      setMeasuredDimension(bounds.right, bounds.bottom);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // setRenderer must have run before the first draw.
    this.drawer.draw(canvas);
  }

  @Override
  public final void invalidateRender() {
    super.invalidate();
  }
}
