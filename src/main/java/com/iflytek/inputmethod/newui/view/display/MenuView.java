/*
 * Lays out a popup menu as a vertical stack of top spacer, upper arrow, subclass-supplied content,
 * lower arrow and bottom spacer, sized against an anchor. The constructor builds the stack once.
 * layoutForAnchor then takes every size from the SizeProvider and centres the arrows over the
 * anchor. It also records in layoutState whether the content sits below the upper arrow or above
 * the lower one, and whether its height had to be cut. isDirty and getState report that choice and
 * the resulting height.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.DimenRes;
import unnamed.DrawableIds;
import unnamed.ImeEnvironment;
import unnamed.InputContext;
import unnamed.MenuItemListener;
import unnamed.SizeProvider;
import unnamed.StateHolder;
import unnamed.TouchState;

public abstract class MenuView extends LinearLayout implements StateHolder {
  protected LayoutParams topParams;
  protected View contentView;
  protected LayoutParams arrowParams;
  protected LayoutParams bottomParams;
  protected LayoutParams contentParams;
  public MenuItemListener listener;
  protected Context context;
  protected InputContext model;
  /**
   * Supplies the sizes layoutForAnchor uses: min width for the content width, max height for the
   * height and the fit test, min height as the total menu height, and max width as the top spacer
   * height.
   */
  public SizeProvider controller;
  protected int padding;
  protected int contentHeight;
  protected int arrowHeight;
  protected int contentWidth;
  protected int portraitMinSize;
  protected int landscapeMinSize;
  protected ImeEnvironment screenInfo;
  /**
   * Holds the last layout result: startX and startY are the computed content size, pressed selects
   * the upper-arrow layout, and moved marks that the content height was cut.
   */
  protected TouchState layoutState;
  protected ImageView topImage;
  protected ImageView arrowImage;
  protected ImageView altArrowImage;
  protected ImageView bottomImage;
  
  public MenuView(Context context, InputContext model, SizeProvider controller) {
    super(context);
    this.context = context;
    this.model = model;
    this.controller = controller;
    this.screenInfo = ImeEnvironment.clearProxySettings();
    this.layoutState = new TouchState();
    Resources res = getResources();
    this.portraitMinSize = (int) res.getDimension(DimenRes.t);
    this.landscapeMinSize = (int) res.getDimension(DimenRes.u);
    this.padding = (int) getResources().getDimension(DimenRes.w);
    this.setLayoutParams(new LayoutParams(
        LayoutParams.WRAP_CONTENT, 
        LayoutParams.WRAP_CONTENT
    ));
    this.setOrientation(VERTICAL);
    this.topImage = new ImageView(context);
    this.topImage.setBackgroundColor(Color.TRANSPARENT);
    this.topParams = new LayoutParams(
        LayoutParams.FILL_PARENT, 
        LayoutParams.WRAP_CONTENT
    );
    this.addView(this.topImage);
    this.arrowImage = new ImageView(context);
    this.arrowParams = new LayoutParams(
        LayoutParams.WRAP_CONTENT, 
        LayoutParams.WRAP_CONTENT
    );
    this.addView(this.arrowImage);
    // This runs inside the superclass constructor, before subclass field initializers, so the
    // override must not rely on its own fields.
    this.contentView = createContentView();
    this.addView(this.contentView);
    this.altArrowImage = new ImageView(context);
    this.addView(this.altArrowImage);
    this.bottomImage = new ImageView(context);
    this.bottomImage.setBackgroundColor(Color.TRANSPARENT);
    this.bottomParams = new LayoutParams(
        LayoutParams.FILL_PARENT, 
        LayoutParams.WRAP_CONTENT
    );
    this.addView(this.bottomImage);
  }
  
  protected abstract View createContentView();

  @Override
  public final void setListener(MenuItemListener listener) {
    this.listener = listener;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (this.listener != null) {
      this.listener.onMenuTouched();
    }
    return super.onTouchEvent(event);
  }

  /**
   * Scales the controller's min width in layoutForAnchor; 1 keeps the full width, while 0.5 would
   * halve it before the margins are taken off.
   */
  protected float getWidthRatio() {
    return 1f;
  }
  
  /**
   * The subclass must set contentParams before calling: the margin step tolerates null, but both
   * placement branches write its width and height.
   */
  protected final void layoutForAnchor(unnamed.LayoutParams anchor) {
    int fieldWidth = (int) (this.controller.getMinWidth() * getWidthRatio());
    if (this.contentParams != null) {
      fieldWidth -= this.contentParams.leftMargin;
      fieldWidth -= this.contentParams.rightMargin;
    }
    this.layoutState.startX = fieldWidth;
    int availableWidth = this.controller.getMaxHeight();
    int imageY;
    if (this.screenInfo.isScreenLandscape()) {
      imageY = this.portraitMinSize;
    } else {
      imageY = this.landscapeMinSize;
    }
    // Height is the larger of the orientation floor and 70% (landscape) or 80% (portrait) of the
    // max height; e.g. a portrait max height of 500 gives 400, which beats a floor of 300.
    availableWidth = (int) 
        (availableWidth * (screenInfo.isScreenLandscape() ? 0.7F : 0.8F));
    if (availableWidth > imageY) {
      imageY = availableWidth;
    }
    this.layoutState.startY = imageY;
    Resources resources = getResources();
    Drawable arrowDrawable = resources.getDrawable(DrawableIds.e);
    Drawable arrowDrawable2 = resources.getDrawable(DrawableIds.d);
    arrowImage.setBackgroundDrawable(arrowDrawable);
    this.arrowHeight = arrowDrawable.getIntrinsicHeight();
    int arrowWidth = arrowDrawable.getIntrinsicWidth();
    altArrowImage.setBackgroundDrawable(arrowDrawable2);
    if (null != anchor) {
      // Centres the arrow on the anchor: extraWidth 100, width 60 and arrow width 20 give 100 + 30
      // - 10 = 120.
      this.arrowParams.leftMargin =
          (int) (anchor.getExtraWidth() + anchor.getWidth() / 2.0F) - arrowWidth / 2;
    } else {
      float arrowLeftMargin = this.getResources().getDimension(DimenRes.r);
      this.arrowParams.leftMargin = (int) (arrowLeftMargin - arrowWidth / 2);
    }
    this.arrowImage.setLayoutParams(this.arrowParams);
    // Both arrows share arrowParams, so the lower arrow gets the same left margin.
    this.altArrowImage.setLayoutParams(this.arrowParams);
    this.contentWidth = this.layoutState.startX;
    this.contentHeight = this.layoutState.startY;
    int screenWidth = this.controller.getMaxWidth();
    int originalHeight = this.controller.getMinHeight();
    int height = this.contentHeight;
    int arrowTotal = this.arrowHeight + height;
    int menuTotal = this.controller.getMinHeight();
    int screenHeight = this.screenInfo.getScreenHeight();
    int availableHeight = this.controller.getMaxHeight();
    int bottomSpace = screenHeight - menuTotal;
    float f = screenInfo.isScreenLandscape() ? 0.9F
        : 0.8F;
    
    // pressed: the menu is placed inside the area; moved: the content height has to be cut
    if (arrowTotal < availableHeight) {
        this.layoutState.pressed = true;
        this.layoutState.moved = false;
    } else if (arrowTotal >= menuTotal || arrowTotal * f >= availableHeight) {
        // If the space below the menu exceeds the menu height, the lower-arrow layout is used, and
        // the content is cut only when it comes within 30 px of that space.
        if (bottomSpace > menuTotal) {
            this.layoutState.pressed = false;
            if (arrowTotal < bottomSpace - 30) {
                this.layoutState.moved = false;
            } else {
                this.layoutState.moved = true;
            }
        } else if (bottomSpace >= menuTotal || bottomSpace <= availableHeight) {
            this.layoutState.pressed = true;
            this.layoutState.moved = true;
        } else {
            this.layoutState.pressed = false;
            this.layoutState.moved = true;
        }
    } else {
        this.layoutState.pressed = true;
        this.layoutState.moved = true;
    }
    
    if (this.layoutState.pressed) {
      if (this.layoutState.moved) {
        // height is cut due to not enough space(originalHeight - screenWidth)
        this.contentHeight = originalHeight - this.arrowHeight - screenWidth;
      }
      this.arrowImage.setVisibility(VISIBLE);
      this.altArrowImage.setVisibility(GONE);
      this.bottomImage.setVisibility(VISIBLE);
      // The four rows add up to the min height: with min height 600, arrow 20, top 50 and content
      // 400, the bottom gets 130; after a cut the content is 530 and the bottom is 0.
      this.bottomParams.height = originalHeight - this.arrowHeight - this.contentHeight;
      this.bottomParams.height -= screenWidth;
      this.bottomImage.setLayoutParams(this.bottomParams);
      this.topImage.setVisibility(VISIBLE);
      this.topParams.height = screenWidth;
      this.topImage.setLayoutParams(this.topParams);
      this.contentParams.width = this.contentWidth;
      this.contentParams.height = this.contentHeight;
      this.contentView.setLayoutParams(this.contentParams);
    } else if (!this.layoutState.pressed) {
      if (this.layoutState.moved) {
        // Cut so that content, lower arrow and the min-height bottom row end 30 px short of the
        // screen; e.g. screen 1280, min height 600 and arrow 20 give 630.
        this.contentHeight = screenInfo.getScreenHeight() 
            - originalHeight - this.arrowHeight - 30;
      }
      // The lower arrow follows the content in the stack, and hiding the top spacer moves the
      // content to the top.
      this.altArrowImage.setVisibility(VISIBLE);
      this.arrowImage.setVisibility(GONE);
      this.topImage.setVisibility(GONE);
      this.bottomImage.setVisibility(VISIBLE);
      this.bottomParams.height = originalHeight;
      this.bottomImage.setLayoutParams(this.bottomParams);
      this.contentParams.width = this.contentWidth;
      this.contentParams.height = this.contentHeight;
      this.contentView.setLayoutParams(this.contentParams);
    } 
  }

  @Override
  public final boolean isDirty() {
    return this.layoutState.pressed;
  }

  @Override
  public final int getState() {
    // Content plus arrow height from the last layout; 0 before layoutForAnchor first runs.
    return this.contentHeight + this.arrowHeight;
  }
}
