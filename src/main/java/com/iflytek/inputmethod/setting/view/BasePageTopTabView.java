/*
 * Builds a top tab bar of skin-styled buttons above a ViewPager of pages. BaseTabView.initHeader
 * runs initTabBar, which builds the bar, fills tabItems through the initTabs hook and adds one
 * button per item. It then runs initContent, which creates the pager. Page views are supplied
 * later through setPageList. Selecting a tab moves the pager, and a page swipe is reported to the
 * listener given to setOnPageChangeListener.
 */
package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.DimenRes;
import unnamed.DrawableIds;
import unnamed.InputContext;
import unnamed.TabChangeListener;
import unnamed.TabItem;
import unnamed.ViewListPagerAdapter;

/**
 * 该类实现了TabButton的子视图管理功能
 */
public class BasePageTopTabView extends BaseTabView {

    protected ViewListPagerAdapter pagerAdapter;

    public BasePageTopTabView(Context context, InputContext parent) {
        super(context, parent);
    }

    /**
     * Buttons are appended in tabItems order, so a button's index in the bar equals its item and
     * page position. BaseTabView.onClick relies on this.
     */
    protected void addTab(TabItem item) {
        TabButton tabBtn = new SkinTabButton(context);

        tabBtn.setTabItem(item);
        tabBtn.setOnClickListener(this);
        tabBar.addView(tabBtn);
    }

    /**
     * contentView is a ViewPager only after initContent has run, so this method and setPageList
     * need initHeader first.
     */
    public final void setOnPageChangeListener(TabChangeListener listener) {
        ((ViewPager) contentView).setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onTabSelected(position);
            }
        });
    }

    @Override
    protected void initTabBar(Context context) {
        int height = (int) getResources().getDimension(DimenRes.PAGE_TAB_BAR_HEIGHT);

        tabBar = new LinearLayout(context);
        ((LinearLayout) tabBar).setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        ((LinearLayout) tabBar).setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setBackgroundResource(DrawableIds.PAGE_TAB_BAR_BACKGROUND);
        addView(tabBar);

        // Subclasses add their items in initTabs. The base hook leaves the list empty, and then no
        // buttons are added.
        tabItems = new ArrayList();
        initTabs();

        Iterator<TabItem> iterator = tabItems.iterator();
        while (iterator.hasNext()) {
            TabItem item = iterator.next();
            addTab(item);
        }
    }

    public final void setPageList(ArrayList viewList) {
        pagerAdapter = new ViewListPagerAdapter(viewList);
        ((ViewPager) contentView).setAdapter(pagerAdapter);
    }

    /**
     * Jumps the pager to the clicked tab's index. BaseTabView.onClick reaches this.
     */
    @Override
    public final void setState(int arg) {
        ((ViewPager) contentView).setCurrentItem(arg);
    }

    protected void initTabs() {
    }

    @Override
    protected void initContent(Context context) {
        contentView = new ViewPager(context);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(-1, -2);
        contentView.setLayoutParams(params);
        addView(contentView);
    }
}
