/*
 * Shows one keyboard view at a time, keyed by string, and switches between them with skin-defined
 * animations. putView registers a key and its view once and makes that key current. showPopup then
 * displays the current key's child, animated for LEFT and RIGHT and instant otherwise. Keys and
 * children are added and cleared together, so a key's list index is its child index. Animation
 * data comes from the skin layout for the orientation at construction time.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;

import java.util.ArrayList;

import unnamed.AnimationFactory;
import unnamed.AnimationHolder;
import unnamed.ImeEnvironment;
import unnamed.OverlayView;
import unnamed.SkinDataSource;
import unnamed.SkinManager2;
import unnamed.StyleDataGroup;

public class KeyboardContainerFlipper extends ViewFlipper implements OverlayView {

  private Rect bounds;
  private ArrayList keys;
  private String currentKey;
  private Animation primaryInAnimation;
  private Animation primaryOutAnimation;
  private Animation secondaryInAnimation;
  private Animation secondaryOutAnimation;
  private Animation currentInAnimation;
  private Animation currentOutAnimation;
  private Animation.AnimationListener listener;
  private AnimationData animationData;

  public KeyboardContainerFlipper(Context context) {
    super(context);
    this.bounds = new Rect();
    this.keys = new ArrayList();
    
    // Creates the shared skin manager on first use; with no layout cache or holder, animationData
    // stays null.
    if (SkinManager2.instance == null)
      SkinManager2.instance = new SkinManager2();
    SkinDataSource skin = SkinManager2.instance.getLayoutCache();
    if (skin != null) {
      AnimationHolder animation = 
          skin.getLayoutIndex(ImeEnvironment.clearProxySettings().isScreenLandscape());
      if (animation != null) {
        this.animationData = animation.animation;
      }
    }
  }

  @Override
  public final Rect getClipRect() {
    return this.bounds;
  }

  @Override
  public final void setAnimationListener(Animation.AnimationListener listener) {
    this.listener = listener;
  }
  
  /**
   * Picks (and caches) the in and out animations for the given direction.
   */
  private void applyAnimations(boolean forward) {
    if (forward) {
      // Each direction's in/out pair is built on its first use and then reused.
      if (this.primaryInAnimation == null) {
        this.primaryInAnimation = AnimationFactory.createAnimation(
            AnimationFactory.resolveAnimationData(
                this.animationData, true, true, forward
            )
        );
        this.primaryOutAnimation = AnimationFactory.createAnimation(
            AnimationFactory.resolveAnimationData(
                this.animationData, false, true, forward
            )
        );
      }
      this.currentInAnimation = this.primaryInAnimation;
      this.currentOutAnimation = this.primaryOutAnimation;
    } else {
      if (this.secondaryInAnimation == null) {
        this.secondaryInAnimation = AnimationFactory.createAnimation(
            AnimationFactory.resolveAnimationData(
                this.animationData, true, true, forward
            )
        );
        this.secondaryOutAnimation = AnimationFactory.createAnimation(
            AnimationFactory.resolveAnimationData(
                this.animationData, false, true, forward
            )
        );
      }
      this.currentInAnimation = this.secondaryInAnimation;
      this.currentOutAnimation = this.secondaryOutAnimation;
    }
    
    setInAnimation(this.currentInAnimation);
    setOutAnimation(this.currentOutAnimation);
    // The listener is reattached on every call, so one set later still hears the next flip; with
    // no in-animation it is told at once that the animation ended.
    if (this.currentInAnimation != null) 
      this.currentInAnimation.setAnimationListener(this.listener);
    else if (this.listener != null)
        this.listener.onAnimationEnd(null);
  }

  @Override
  public final void renderStyle(
      StyleData styleData, unnamed.LayoutParams layoutRect, Object overrideData) {
    if (layoutRect != null) {
      // Rect.set takes left, top, right, bottom, so the layout's width and height are stored as
      // the right and bottom edges.
      bounds.set((int) layoutRect.getExtraWidth(), (int) layoutRect.getExtraHeight(), 
          (int) layoutRect.getWidth(), (int) layoutRect.getHeight());
    }
  }

  @Override
  public final View getRenderView() {
    return this;
  }

  @Override
  public final Object createItem(
      StyleDataGroup styleGroup, int viewId, boolean fullStyle) {
    // This container builds no style items.
    return null;
  }

  @Override
  public final void showPopup(Direction direction) {
    switch (direction) 
    {
      case LEFT:
      {
        if (this.currentKey != null) 
        {
          applyAnimations(true);
          // LEFT flips with the forward pair and RIGHT with the backward pair.
          setDisplayedChild(this.keys.indexOf(this.currentKey));
        }
      }
      break;
      
      case RIGHT:
      {
        if (this.currentKey != null) 
        {
          applyAnimations(false);
          setDisplayedChild(this.keys.indexOf(this.currentKey));
        }
      }
      break;
      
      default:
      {
        // No move (a mode change): the current key's child is shown at once.
        if (this.currentKey != null) 
        {
          setInAnimation(null);
          setOutAnimation(null);
          setDisplayedChild(this.keys.indexOf(this.currentKey));
        }
      }
      break;
    }
  }

  @Override
  public final void setInteractive(boolean interactive) {
  }

  @Override
  public final void clearContent(boolean clear) {
    if (clear) 
    {
      this.keys.clear();
      removeAllViews();
      this.currentKey = null;
    }
  }

  @Override
  public final void putView(String key, View view) {
    this.currentKey = key;
    // A repeated key keeps its first view: the new view is dropped, but the key still becomes
    // current.
    if (!this.keys.contains(key)) 
    {
      this.keys.add(key);
      addView(view);
    }
  }

  @Override
  public final void clearViews() {
    // Stops automatic flipping and reports the animation as ended to the listener.
    stopFlipping();
    if (this.listener != null)
      this.listener.onAnimationEnd(null);
  }
}
