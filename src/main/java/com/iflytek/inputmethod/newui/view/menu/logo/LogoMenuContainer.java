/*
 * Hosts the logo menu's tabbed view inside the base MenuView. createContentView builds a
 * LogoMenuTabView with horizontal padding on both sides, and refresh lays the menu out against its
 * anchor first, then passes the resulting press and move state and the inner size to the tab view.
 */
package com.iflytek.inputmethod.newui.view.menu.logo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.newui.view.display.MenuView;

import unnamed.LayoutParams;
import unnamed.MenuFactory;
import unnamed.SizeProvider;

public class LogoMenuContainer extends MenuView {
    public LogoMenuContainer(Context context, MenuFactory menuFactory, SizeProvider sizeProvider) {
        super(context, menuFactory, sizeProvider);
    }

    @Override
    protected final View createContentView() {
        contentView = new LogoMenuTabView(context, (MenuFactory) model);
        // -2 is WRAP_CONTENT for both sides, and each side margin equals padding, which is why
        // refresh takes padding off contentWidth twice.
        contentParams = new LinearLayout.LayoutParams(-2, -2);
        contentParams.leftMargin = padding;
        contentParams.rightMargin = padding;
        return contentView;
    }

    public final void refresh(unnamed.LayoutParams layoutParams, boolean hasNoticeMenu, boolean selectNotice) {
        // Layout must run first so that layoutState, contentWidth and contentHeight hold the new
        // values read on the next line.
        layoutForAnchor(layoutParams);
        ((LogoMenuTabView) contentView).updateNoticeTab(!layoutState.pressed, layoutState.moved, hasNoticeMenu,
                selectNotice, contentWidth - padding - padding, contentHeight);
    }
}
