/*
 * Tabbed logo menu with three fixed tabs and an optional fourth notice tab of type 3, which
 * updateNoticeTab adds or removes on each refresh. initTabs seeds the three tab items,
 * onTabSelected builds a page view for the chosen tab's type and adds it to the content area, and
 * onTabChanged reports a collection event for each tab id. updateNoticeTab runs the base layout
 * update before it changes the tab list, then reselects a tab so the bar, the list and the content
 * stay in step.
 */
package com.iflytek.inputmethod.newui.view.menu.logo;

import android.content.Context;
import android.view.View;

import com.iflytek.inputmethod.newui.view.menu.MenuBaseTabView;
import com.iflytek.inputmethod.newui.view.menu.MenuTabButton;
import com.iflytek.inputmethod.newui.view.menu.logo.notice.LogoMenuNoticePageView;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuEntryPageView;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuSwitchPageView;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuToolPageView;
import com.iflytek.logcollection.IFlyLogger;

import unnamed.DrawableIds;
import unnamed.LayoutChangeListener;
import unnamed.ManagedView;
import unnamed.ManagedViewController;
import unnamed.MenuFactory;
import unnamed.ResourceIds;
import unnamed.TabItem;

public class LogoMenuTabView extends MenuBaseTabView {
    public LogoMenuTabView(Context context, MenuFactory menuFactory) {
        super(context, menuFactory);
        initHeader(context);
        tabBar.setBackgroundResource(DrawableIds.tab_bar_background);
        contentView.setBackgroundResource(DrawableIds.tab_content_background);
    }

    @Override
    protected final void onTabChanged(int id) {
        // Each known tab id reports its own counter event through IFlyLogger, and ids outside 0 to
        // 3 report nothing.
        switch (id) {
            default:
                break;
            case 0:
                IFlyLogger.collect(3, "1059", 1l);
                break;
            case 1:
                IFlyLogger.collect(3, "1060", 1l);
                break;
            case 2:
                IFlyLogger.collect(3, "1099", 1l);
                break;
            case 3:
                IFlyLogger.collect(3, "1061", 1l);
                break;
        }
    }

    public final void updateNoticeTab(boolean toExpand, boolean tabsAtBottom, boolean hasNoticeMenu,
                                boolean autoSelectToNotice, int requestWidth, int requestHeight) {
        super.updateLayout(toExpand, tabsAtBottom, requestWidth, requestHeight);
        int oldSize = tabItems.size();
        // The tab to restore is the current one if it indexes into the existing list, else
        // defaultIndex. For example, currentIndex -1, or 5 with three tabs, falls back to
        // defaultIndex.
        int historyTab = defaultIndex;
        if (currentIndex < oldSize && currentIndex >= 0) {
            historyTab = currentIndex;
        }
        int selectedTab = historyTab;
        if (hasNoticeMenu) {
            // The notice tab is appended only while the list holds at most the three fixed tabs,
            // so repeated refreshes with notices add no further tabs. Its TabItem and its button
            // are added at the same position in the list and in the bar.
            if (oldSize <= 3) {
                TabItem tabItem = new TabItem(null, null, context.getString(ResourceIds.logo_menu_tab_notice), 3, null);
                tabItems.add(tabItem);
                MenuTabButton tabButton = new MenuTabButton(context);
                tabButton.bind(tabItem, true);
                tabButton.setOnTouchListener(this);
                tabBar.addView(tabButton);
            }
            // Without this flag the notice tab is shown but the remembered tab stays selected.
            if (autoSelectToNotice) {
                selectedTab = 3;
            }
        } else {
            // Without notices, the fourth tab is dropped from both the list and the bar at index
            // 3, and the first content child reporting page type 3 is removed. The loop breaks
            // after that one removal, so no shifted index is visited.
            if (tabItems.size() > 3) {
                tabItems.remove(3);
                tabBar.removeViewAt(3);
                int totalCount = contentView.getChildCount();
                for (int i = 0; i < totalCount; i++) {
                    View sub = contentView.getChildAt(i);
                    if (sub != null && ((ManagedView) sub).getPageType() == 3) {
                        contentView.removeViewAt(i);
                        break;
                    }
                }
            }
        }
        updateTabStates();
        // selectTab gets 3 only when notices exist and autoSelectToNotice is set, otherwise the
        // remembered tab.
        selectTab(selectedTab, toExpand);
    }

    @Override
    protected final void initTabs() {
        // The type argument (0, 1, 2) is what onTabSelected switches on to pick the page class.
        tabItems.add(new TabItem(null, null, context.getString(ResourceIds.logo_menu_tab_entry), 0, null));
        tabItems.add(new TabItem(null, null, context.getString(ResourceIds.logo_menu_tab_switch), 1, null));
        tabItems.add(new TabItem(null, null, context.getString(ResourceIds.logo_menu_tab_tool), 2, null));
        ((TabItem) tabItems.get(defaultIndex)).selected = true;
    }

    @Override
    protected final void onTabSelected(int index) {
        LayoutChangeListener view = null;
        TabItem tabItem = (TabItem) tabItems.get(index);
        // The page class follows the tab's type rather than its position, and each page receives
        // the tabListener cast to MenuFactory as its host.
        switch (tabItem.type) {
            case 0:
                view = new LogoMenuEntryPageView(context, (MenuFactory) tabListener);
                break;
            case 1:
                view = new LogoMenuSwitchPageView(context, (MenuFactory) tabListener);
                break;
            case 2:
                view = new LogoMenuToolPageView(context, (MenuFactory) tabListener);
                break;
            case 3:
                view = new LogoMenuNoticePageView(context, (MenuFactory) tabListener);
                break;
        }
        ((View) view).setVisibility(View.VISIBLE);
        if (view != null) {
            ((ManagedViewController) view).setOffset(tabItem.offset);
        }
        view.initHeader(context);
        contentView.addView(view.getView());
        // Marks that this tab's page now sits in contentView.
        tabItem.added = true;
    }
}
