/*
 * Shows one menu section as a set of grid pages next to a tab bar. getItemCount works out the page
 * count from the visible items and stores it in the inherited indicatorCount. initPages then
 * builds that many grids, and onLayoutChanged sizes the pager, works out the cell size and gives
 * each grid's adapter the item list and its page index, so the three must run in that order.
 * getMenuData is the one hook that picks the section list all three use; subclasses override it
 * along with getPageType.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.setting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.newui.view.display.MenuGridView;
import com.iflytek.inputmethod.newui.view.menu.MenuBasePageView;

import java.util.ArrayList;

import unnamed.DimenRes;
import unnamed.FixedGridAdapter;
import unnamed.MenuFactory;
import unnamed.MenuManager;
import unnamed.ScaledItemList;

public class LogoMenuSwitchPageView extends MenuBasePageView
{

    private int verticalSpacing;

    public LogoMenuSwitchPageView(Context context, MenuFactory menufactory)
    {
        super(context, menufactory);
    }

    @Override
    public final void onLayoutChanged(boolean flag, int i, int j)
    {
        // Children are rebuilt only when the indicator setting changes: true puts the tab bar
        // above the content, false puts it below.
        if (showIndicator != flag)
        {
            showIndicator = flag;
            removeAllViews();
            if (flag)
            {
                addView(tabBar);
                addView(contentView);
            } else
            {
                addView(contentView);
                addView(tabBar);
            }
        }
        pagerParams.height = j;
        contentView.setLayoutParams(pagerParams);
        ScaledItemList scaleditemlist = getMenuData();
        ((MenuFactory)tabListener).createScaledItemMenu(scaleditemlist);
        // Cell height removes the grid's top padding (two paddings), its bottom padding and one
        // vertical spacing, matching initPages. For example, height 400, padding 10, spacing 20
        // and a layout type of 2 give (400-30-20)/2 = 175.
        int k = (j - contentPadding - contentPadding - contentPadding - verticalSpacing) / MenuManager.getLayoutType();
        // Cell width removes the left and right padding: width 720, padding 10 and a max count of
        // 5 give 140.
        int l = (i - contentPadding - contentPadding) / MenuManager.getMaxCount();
        for (int i1 = 0; i1 < indicatorCount; i1++)
            ((FixedGridAdapter)((MenuGridView)items.get(i1)).getAdapter()).setData(scaleditemlist.getVisibleItems(), l, k, i1);

    }

    @Override
    public final int getItemCount()
    {
        ScaledItemList scaleditemlist = getMenuData();
        float f = FixedGridAdapter.getItemArea();
        // Rounds up so a partly filled page still gets a grid: 17 visible items with an item area
        // of 8 give 3 pages, and no visible items give 0 pages.
        indicatorCount = (int)Math.ceil((float)scaleditemlist.countVisibleItems() / f);
        return indicatorCount;
    }

    @Override
    public int getPageType()
    {
        return 1;
    }

    protected ScaledItemList getMenuData()
    {
        return MenuManager.getInstance().getEntrySectionMenu();
    }

    @Override
    public final void initPages()
    {
        verticalSpacing = (int)context.getResources().getDimension(DimenRes.verticalSpacing);
        ScaledItemList scaleditemlist = getMenuData();
        items = new ArrayList();
        for (int i = 0; i < indicatorCount; i++)
        {
            MenuGridView menugridview = new MenuGridView(context);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, -2);
            layoutparams.gravity = 17;
            menugridview.setLayoutParams(layoutparams);
            menugridview.setVerticalSpacing(verticalSpacing);
            menugridview.setGravity(19);
            menugridview.setPadding(contentPadding, contentPadding + contentPadding, contentPadding, contentPadding);
            menugridview.setDescendantFocusability(0x60000);
            menugridview.setSelector(new ColorDrawable(0));
            menugridview.setStretchMode(2);
            menugridview.setCacheColorHint(0);
            menugridview.setDrawingCacheEnabled(true);
            FixedGridAdapter fixedgridadapter = new FixedGridAdapter(context);
            fixedgridadapter.setPositionListener(((MenuFactory)tabListener).createScaledItemMenu(scaleditemlist));
            menugridview.setNumColumns(fixedgridadapter.getColumnCount());
            menugridview.setAdapter(fixedgridadapter);
            items.add(menugridview);
        }

    }
}
