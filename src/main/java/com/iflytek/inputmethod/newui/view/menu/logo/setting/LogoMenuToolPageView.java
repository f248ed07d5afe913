/*
 * Uses the switch page's paging, grid building and cell sizing unchanged; only the page type and
 * the data hook differ, so every computation in the parent runs on the tool list.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.setting;

import android.content.Context;

import unnamed.MenuFactory;
import unnamed.MenuManager;
import unnamed.ScaledItemList;

/**
 * Tool page variant: page type 2, filled from the MENU_TOOL section list.
 */
public class LogoMenuToolPageView extends LogoMenuSwitchPageView
{

    public LogoMenuToolPageView(Context context, MenuFactory menufactory)
    {
        super(context, menufactory);
    }

    @Override
    public final int getPageType()
    {
        return 2;
    }

    @Override
    protected final ScaledItemList getMenuData()
    {
        return MenuManager.getInstance().getToolMenu();
    }
}
