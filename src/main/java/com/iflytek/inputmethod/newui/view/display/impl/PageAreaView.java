/*
 * Shows a paged area in a two-child ViewFlipper, each child a NormalAreaView painted by its own
 * HighlightAreaDrawing. setArea binds both drawings to the area and then builds the children. A
 * page change writes the target index into the hidden drawing and flips to that child, so the new
 * page slides in. Animations are built lazily and cached for each horizontal/forward combination.
 * Redraw requests go to the displayed child.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ViewFlipper;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AnimationData.AnimationType;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

import unnamed.AnimationFactory;
import unnamed.AreaPainter;
import unnamed.HighlightAreaDrawing;
import unnamed.PageController;
import unnamed.PagedArea;
import unnamed.RenderTarget;
import unnamed.StyleDataGroup;
import unnamed.StyleSet;

public class PageAreaView extends ViewFlipper implements RenderTarget, PageController {

  protected Rect bounds;
  /**
   * Paints child 0; secondPage paints child 1, as wired in renderStyle.
   */
  protected HighlightAreaDrawing firstPage;
  protected HighlightAreaDrawing secondPage;
  private Animation primaryInAnimation;
  private Animation secondaryInAnimation;
  private Animation tertiaryInAnimation;
  private Animation quaternaryInAnimation;
  private Animation primaryOutAnimation;
  private Animation secondaryOutAnimation;
  private Animation tertiaryOutAnimation;
  private Animation quaternaryOutAnimation;
  private Animation currentInAnimation;
  private Animation currentOutAnimation;
  private AnimationData animationData;

  public PageAreaView(Context context) {
    super(context);
    this.bounds = new Rect();
  }

  /**
   * Builds the in or out animation; without animation data a 300 ms translate is used.
   */
  private Animation createAnimation(boolean in, boolean horizontal, boolean forward) {
    Animation animation;
    
    if (this.animationData != null) {
      animation = AnimationFactory.createAnimation(
          AnimationFactory.resolveAnimationData(
              this.animationData, in, horizontal, forward
          )
      );
    } else {
      AnimationSet set = new AnimationSet(getContext(), null);
      animation = set;
      AnimationFactory.createAnimation(
          AnimationFactory.resolveAnimationData(
              this.animationData, true, horizontal, forward
          )
      );
      AnimationType effect = AnimationType.TRANSLATE;
      AnimationData data = new AnimationData();
      data.setType(effect);
      data.setDuration(300L);
      set.addAnimation(AnimationFactory.createAnimation(
          AnimationFactory.resolveAnimationData(
              data, in, horizontal, forward
          ))
      );
      // An AnimationSet's duration is passed to its children, so the set and the translate both
      // last 300 ms.
      set.setDuration(data.getDuration());
    }
    
    return animation;
  }

  @Override
  public final Rect getClipRect() {
    return this.bounds;
  }

  @Override
  public void setPage(int page) {
    // Child 0 is painted by firstPage, so the index goes to the drawing on screen.
    if (getDisplayedChild() == 0) 
    {
      this.firstPage.setSelectedIndex(page);
    } 
    else 
    {
      this.secondPage.setSelectedIndex(page);
    }
  }

  @Override
  public final void setClipRect(Rect rect) {
    View view = getCurrentView();
    if (view != null) {
      // The displayed child holds the page drawing, so it is the view invalidated.
      view.invalidate(rect);
    } else {
      super.invalidate(rect);
    }
  }

  @Override
  public void renderStyle(
      StyleData styleData, unnamed.LayoutParams layoutRect, Object overrideData) {
    if (layoutRect != null) 
    {
      bounds.set(
          (int) layoutRect.getExtraWidth(), (int) layoutRect.getExtraHeight(), 
          (int) layoutRect.getWidth(), (int) layoutRect.getHeight()
      );
      
      // Children are built on the first call only; later calls update this view's bounds and the
      // override, not the children's sizes.
      if (getChildCount() <= 0) 
      {
        NormalAreaView firstChild = new NormalAreaView(getContext());
        firstChild.renderStyle(styleData, layoutRect, overrideData);
        addView(firstChild);
        
        NormalAreaView secondChild = new NormalAreaView(getContext());
        secondChild.renderStyle(styleData, layoutRect, overrideData);
        addView(secondChild);
        
        // setArea must have run first so both drawings exist; setArea calls this method itself
        // after creating them.
        firstChild.setRenderer(this.firstPage);
        secondChild.setRenderer(this.secondPage);
        setDisplayedChild(0);
      }
    }
    if (overrideData != null) 
    {
      // overrideData must be a StyleSet; both drawings get it, so the pages match after a flip.
      if (this.firstPage != null)
        this.firstPage.setStyleOverride((StyleSet) overrideData);
      if (this.secondPage != null)
        this.secondPage.setStyleOverride((StyleSet) overrideData);
    }
  }
  
  @Override
  public void setArea(PagedArea area) {
    if (this.firstPage == null)
      this.firstPage = new HighlightAreaDrawing();
    // Both drawings bind the same area and start at index 0.
    this.firstPage.bindLayout(area);
    this.firstPage.setSelectedIndex(0);
    
    if (this.secondPage == null)
      this.secondPage = new HighlightAreaDrawing();
    this.secondPage.bindLayout(area);
    this.secondPage.setSelectedIndex(0);
    
    renderStyle(area.getStyleData(), area.getPosition(), null);
  }

  @Override
  public final void setRenderer(AreaPainter drawer) {
    // the child views are painted by the page drawings
  }

  @Override
  public final void scrollTo(boolean horizontal, int delta) {
    // Forward flip, with delta as the new page index.
    flipPage(horizontal, delta, true);
  }

  protected void flipPage(boolean horizontal, int delta, boolean forward) {
    // With two children, showNext and showPrevious both land on the other child, so the hidden
    // drawing gets the index first; e.g. with child 0 shown, scrollTo(true, 3) sets secondPage to
    // 3 and flips to child 1.
    if (getDisplayedChild() == 0) 
    {
      this.secondPage.setSelectedIndex(delta);
    } 
    else 
    {
      this.firstPage.setSelectedIndex(delta);
    }
    // The animations must be set before showNext or showPrevious, which apply them as they switch.
    updateAnimations(horizontal, forward);
    
    if (forward) {
      showNext();
    } else {
      showPrevious();
    }
  }

  protected final void updateAnimations(boolean horizontal, boolean forward) {
    if (horizontal) 
    {
      if (forward) 
      {
        if (this.primaryInAnimation == null) 
        {
          this.primaryInAnimation = createAnimation(true, horizontal, forward);
          this.primaryOutAnimation = createAnimation(false, horizontal, forward);
        }
        this.currentInAnimation = this.primaryInAnimation;
        this.currentOutAnimation = this.primaryOutAnimation;
      } 
      else 
      {
        if (this.secondaryInAnimation == null) 
        {
          this.secondaryInAnimation = createAnimation(true, horizontal, forward);
          this.secondaryOutAnimation = createAnimation(false, horizontal, forward);
        }
        this.currentInAnimation = this.secondaryInAnimation;
        this.currentOutAnimation = this.secondaryOutAnimation;
      }
    } 
    else 
    {
      if (forward) 
      {
        if (this.tertiaryInAnimation == null) 
        {
          this.tertiaryInAnimation = createAnimation(true, horizontal, forward);
          this.tertiaryOutAnimation = createAnimation(false, horizontal, forward);
        }
        this.currentInAnimation = this.tertiaryInAnimation;
        this.currentOutAnimation = this.tertiaryOutAnimation;
      } 
      else 
      {
        if (this.quaternaryInAnimation == null) 
        {
          this.quaternaryInAnimation = createAnimation(true, horizontal, forward);
          this.quaternaryOutAnimation = createAnimation(false, horizontal, forward);
        }
        this.currentInAnimation = this.quaternaryInAnimation;
        this.currentOutAnimation = this.quaternaryOutAnimation;
      }
    }
    setInAnimation(this.currentInAnimation);
    setOutAnimation(this.currentOutAnimation);
  }

  @Override
  public final View getRenderView() {
    return this;
  }

  @Override
  public final Object createItem(
      StyleDataGroup styleGroup, int viewId, boolean fullStyle) {
    if (styleGroup != null) {
      return styleGroup.findItem(viewId, fullStyle);
    }
    return null;
  }

  @Override
  public final void scrollBy(boolean horizontal, int delta) {
    // Backward flip, with delta as the new page index.
    flipPage(horizontal, delta, false);
  }

  @Override
  public final void nextPage() {
    // Only stops automatic flipping; selected indices are unchanged.
    stopFlipping();
  }

  @Override
  public void previousPage() {
    // Both drawings take -1 together, so either child shows the same state.
    this.firstPage.setSelectedIndex(-1);
    this.secondPage.setSelectedIndex(-1);
  }

  @Override
  public final void invalidateRender() {
    View view = getCurrentView();
    if (view != null) {
      view.invalidate();
    } else {
      super.invalidate();
    }
  }
}
