package com.iflytek.inputmethod.newui.view.menu.logo.setting;

import android.content.Context;

import unnamed.MenuFactory;
import unnamed.MenuManager;
import unnamed.ScaledItemList;

/**
 * Entry page variant of the switch page: page type 0, and the grid is filled from the MENU_SWITCH
 * section list instead of the MENU_ENTRY one.
 */
public class LogoMenuEntryPageView extends LogoMenuSwitchPageView
{

    public LogoMenuEntryPageView(Context context, MenuFactory menufactory)
    {
        super(context, menufactory);
    }

    @Override
    public final int getPageType()
    {
        return 0;
    }

    @Override
    protected final ScaledItemList getMenuData()
    {
        return MenuManager.getInstance().getSwitchSectionMenu();
    }
}
