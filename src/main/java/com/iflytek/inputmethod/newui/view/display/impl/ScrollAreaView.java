/*
 * Paged area view like its parent, but each of its two children is painted by a ListAreaDrawing.
 * Every parent method that touches firstPage or secondPage is overridden here, so those stay null
 * and only the scrollers are used. Flipping still writes the index into the hidden scroller, then
 * shows the other child.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

import unnamed.ListAreaDrawing;
import unnamed.PagedArea;

public class ScrollAreaView extends PageAreaView {
  protected ListAreaDrawing firstScroller;
  protected ListAreaDrawing secondScroller;

  public ScrollAreaView(Context context) {
    super(context);
  }

  @Override
  public final void setPage(int page) {
    if (getDisplayedChild() == 0)
      this.firstScroller.setSelectedIndex(page);
    else
      this.secondScroller.setSelectedIndex(page);
  }

  @Override
  public final void renderStyle(
      StyleData styleData, unnamed.LayoutParams layoutRect, Object overrideData) {
    // Unlike the parent, nothing happens without style data, and overrideData is never applied.
    if (styleData != null && layoutRect != null) 
    {
      bounds.set(
          (int) layoutRect.getExtraWidth(), (int) layoutRect.getExtraHeight(), 
          (int) layoutRect.getWidth(), (int) layoutRect.getHeight()
      );
      
      if (getChildCount() <= 0) 
      {
        NormalAreaView firstChild = new NormalAreaView(getContext());
        firstChild.renderStyle(styleData, layoutRect, overrideData);
        addView(firstChild);
        
        NormalAreaView secondChild = new NormalAreaView(getContext());
        secondChild.renderStyle(styleData, layoutRect, overrideData);
        addView(secondChild);
        
        // setArea creates the scrollers before calling this method, so both renderers exist when
        // the children are built.
        firstChild.setRenderer(this.firstScroller);
        secondChild.setRenderer(this.secondScroller);
        setDisplayedChild(0);
      }
    }
  }
  
  @Override
  public final void setArea(PagedArea pagedArea) {
    if (this.firstScroller == null)
      this.firstScroller = new ListAreaDrawing();
    this.firstScroller.bindLayout(pagedArea);
    this.firstScroller.setSelectedIndex(0);
    
    if (this.secondScroller == null)
      this.secondScroller = new ListAreaDrawing();
    this.secondScroller.bindLayout(pagedArea);
    this.secondScroller.setSelectedIndex(0);
    
    renderStyle(pagedArea.getStyleData(), pagedArea.getPosition(), null);
  }

  @Override
  protected final void flipPage(boolean horizontal, int delta, boolean forward) {
    if (getDisplayedChild() == 0) 
    {
      this.secondScroller.setSelectedIndex(delta);
    } 
    else 
    {
      this.firstScroller.setSelectedIndex(delta);
    }
    updateAnimations(horizontal, forward);
    
    if (forward) {
      showNext();
    } else {
      showPrevious();
    }
  }

  @Override
  public final void previousPage() {
    // Both scrollers take -1 so the displayed child shows the same state either way.
    this.firstScroller.setSelectedIndex(-1);
    this.secondScroller.setSelectedIndex(-1);
  }
}
