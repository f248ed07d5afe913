/*
 * Resolves child styles from a StyleDataGroup by child id, loading each ShowInfo's style only the
 * first time it is used, and passes visibility changes to an optional PanelLifecycle. Layout and
 * window visibility changes go to its handler. Message 0 is posted 30 ms late, and each new change
 * cancels the one before it. Message 1 is sent at once on hiding or detaching.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.os.Handler;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

import unnamed.InputLayoutHandler;
import unnamed.PanelLifecycle;
import unnamed.ShowInfo;
import unnamed.StyleDataGroup;

public class InputLayoutContainer extends BaseContainer {
    protected PanelLifecycle lifecycle;
    private Handler handler = new InputLayoutHandler(this);

    public InputLayoutContainer(Context context) {
        super(context);
    }

    public static void setContainerInteractive(InputLayoutContainer layoutContainer, boolean interactive) {
        if (layoutContainer.lifecycle != null) {
            layoutContainer.lifecycle.onVisibilityChanged(interactive);
        }
    }

    /**
     * Returns null for a null group or missing layouts. The visible flag makes setup run once per
     * ShowInfo: show mode and clip rect are copied only if the style has none yet, then scaling is
     * disabled and the style loaded. E.g. a missing id 0x20000003 falls back to 0x20000000.
     */
    public StyleData resolveChild(StyleDataGroup styleDataGroup, int childId, boolean loadBitmap) {
        if (styleDataGroup != null) {
            ShowInfo showInfo;
            if (styleDataGroup.layouts == null) {
                showInfo = null;
            } else {
                showInfo = (ShowInfo) styleDataGroup.layouts.get(childId);
                if (showInfo == null) {
                    // fall back to the entry keyed by the top four state bits
                    showInfo = (ShowInfo) styleDataGroup.layouts.get(childId & 0xf0000000);
                }
            }
            if (showInfo != null && !showInfo.visible) {
                if (showInfo.style != null) {
                    if (showInfo.style.getShowMode() == null) {
                        showInfo.style.setShowMode(showInfo.showMode);
                        showInfo.style.setClipRect(showInfo.bounds);
                    }
                    showInfo.style.disableScaling();
                    showInfo.style.loadAndScale(loadBitmap);
                }
                showInfo.visible = true;
            }
            if (showInfo != null) {
                return showInfo.style;
            }
        }
        return null;
    }

    public final void setLifecycle(PanelLifecycle panelLifecycle) {
        this.lifecycle = panelLifecycle;
    }

    @Override
    public Object createItem(StyleDataGroup styleDataGroup, int childId, boolean loadBitmap) {
        return resolveChild(styleDataGroup, childId, loadBitmap);
    }

    /**
     * Both sizes are 0 while bounds is null.
     */
    public final int getBoundsHeight() {
        return this.bounds != null ? this.bounds.bottom - this.bounds.top : 0;
    }

    public final int getBoundsWidth() {
        return this.bounds != null ? this.bounds.right - this.bounds.left : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessage(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageDelayed(0, 30);
    }

    /**
     * 0 is View.VISIBLE; any other value counts as hidden.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.handler.removeMessages(0);
        if (visibility == 0) {
            this.handler.sendEmptyMessageDelayed(0, 30);
        } else {
            this.handler.sendEmptyMessage(1);
        }
    }
}
