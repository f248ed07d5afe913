/*
 * Menu view around a LayoutSwitchMenuTabView whose width is tied to a 0.76 share of the host's
 * minimum width. The gesture host also acts as the size provider for those widths and is handed to
 * the tab view's panels.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.newui.view.menu.layout.LayoutSwitchMenuTabView;

import unnamed.GestureHost;
import unnamed.MenuFactory;
import unnamed.SizeProvider;

public class LayoutSwitchMenuView extends MenuView {
    protected SizeProvider sizeProvider;

    public LayoutSwitchMenuView(Context context, MenuFactory menuFactory, GestureHost gestureHost) {
        super(context, menuFactory, gestureHost);
        this.sizeProvider = gestureHost;
        ((LayoutSwitchMenuTabView) this.contentView).initPanels(gestureHost);
    }

    @Override
    protected final View createContentView() {
        // The content wraps its size (-2 is WRAP_CONTENT) and gets margins of padding on both
        // sides.
        this.contentView = new LayoutSwitchMenuTabView(this.context, (MenuFactory) this.model);
        this.contentParams = new LinearLayout.LayoutParams(-2, -2);
        this.contentParams.leftMargin = this.padding;
        this.contentParams.rightMargin = this.padding;
        return this.contentView;
    }

    /**
     * Lays the menu out for the anchor first, then sizes the panels to the content width less
     * padding on both sides, e.g. 500 wide with padding 10 gives 480.
     */
    public final void layoutForDimens(unnamed.LayoutParams dimensData) {
        layoutForAnchor(dimensData);
        LayoutSwitchMenuTabView layoutSwitchMenuTabView = (LayoutSwitchMenuTabView) this.contentView;
        int width = this.contentWidth - this.padding - this.padding;
        int height = this.contentHeight;
        boolean active = this.layoutState.pressed;
        layoutSwitchMenuTabView.layoutPanels(width, height);
    }

    @Override
    protected final float getWidthRatio() {
        return 0.76f;
    }

    /**
     * E.g. minimum width 720 and padding 10: 720 * 0.76 = 547.2 truncates to 547, and minus 20
     * gives 527.
     */
    public final int getPortraitContentWidth() {
        return (((int) (((float) this.sizeProvider.getMinWidth()) * 0.76f)) - this.padding) - this.padding;
    }

    /**
     * The remaining share plus padding: with 720 and 10, 720 - 547.2 = 172.8 truncates to 172, and
     * plus 20 gives 192.
     */
    public final int getLandscapeContentWidth() {
        int displayWidth = this.sizeProvider.getMinWidth();
        return ((int) (((float) displayWidth) - (((float) displayWidth) * 0.76f))) + this.padding + this.padding;
    }

    /**
     * 0 while the menu is not shown.
     */
    public final int getTotalHeight() {
        return isShown() ? this.topParams.height + this.arrowHeight : 0;
    }
}
