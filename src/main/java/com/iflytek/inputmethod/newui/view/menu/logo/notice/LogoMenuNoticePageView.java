/*
 * Pager of notice pages under the logo menu's notice tab, with an indicator bar above or below it.
 * getItemCount sets indicatorCount to one page for the update list plus one per other-notice item.
 * onLayoutChanged rebuilds the whole page list from MenuManager on every call, reorders the bar
 * and the pager when the position flag changes, and passes the layout on to every page. The
 * selected index is kept across rebuilds and reset to 0 once it reaches the page count.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.notice;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData$SubItem;
import com.iflytek.inputmethod.newui.view.menu.MenuBasePageView;

import java.util.ArrayList;

import unnamed.LayoutChangeListener;
import unnamed.MenuFactory;
import unnamed.MenuManager;

public class LogoMenuNoticePageView extends MenuBasePageView {
    /**
     * Stored by onTabSelected so that a rebuild can return to the same page.
     */
    private int selectedIndex;

    public LogoMenuNoticePageView(Context context, MenuFactory menuHost) {
        super(context, menuHost);
    }

    @Override
    public final void onTabSelected(int index) {
        super.onTabSelected(index);
        this.selectedIndex = index;
    }

    @Override
    public final void initPages() {

    }

    @Override
    public final int getPageType() {
        return 3;
    }

    @Override
    public final void onLayoutChanged(boolean isRefresh, int contentWidth, int contentHeight) {
        // Children are removed and re-added only when the flag flips: true puts tabBar above the
        // pager, false below it.
        if (!(showIndicator == isRefresh)) {
            showIndicator = isRefresh;
            removeAllViews();
            if (isRefresh) {
                addView(tabBar);
                addView(contentView);
            } else {
                addView(contentView);
                addView(tabBar);
            }
        }

        initIndicators();
        // The pager gets the content height less the indicator; for example, 300 and 20 give 280.
        pagerParams.height = contentHeight - indicatorHeight;
        contentView.setLayoutParams(pagerParams);

        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        MenuManager menuMgr = MenuManager.getInstance();
        if (indicatorCount > 0) {
            ListMenuData data = menuMgr.getOtherMenuData();
            if (data != null && data.getCount() > 0) {
                int count = data.getCount();
                // Other-notice items are added in reverse, so with three items the pages hold
                // indices 2, 1, 0, and each view keeps its source index.
                for (int i = count - 1; i >= 0; i--) {
                    LogoMenuImageNoticeView view = new LogoMenuImageNoticeView(context, (MenuFactory) tabListener,
                            (ListMenuData$SubItem) data.getItems().get(i), i);
                    items.add(view);
                }
            }

            data = menuMgr.getUpdateMenuData();
            if (data != null && data.getCount() > 0) {
                // One list page covers all update items, matching the single count that
                // getItemCount gives them.
                LogoMenuNorNoticeView view = new LogoMenuNorNoticeView(context, (MenuFactory) tabListener);
                items.add(view);
            }
        } else {
            // When indicatorCount is zero, a single empty-state page is shown.
            LogoMenuNoNoticeView noticeView = new LogoMenuNoNoticeView(context);
            items.add(noticeView);
        }

        contentView.removeAllViews();
        setPageList(items);

        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        // With two pages, for example, a stored index of 2 or higher falls back to 0.
        if (selectedIndex >= indicatorCount) {
            selectedIndex = 0;
        }

        setState(selectedIndex);
        int count = items.size();
        // Every page gets the same layout call, so a list page reads its update data again here.
        for (int i = 0; i < count; i++) {
            ((LayoutChangeListener) items.get(i)).onLayoutChanged(showIndicator, contentWidth, contentHeight);
        }
    }

    @Override
    public final int getItemCount() {
        // The count is reset first so repeated calls don't add up; update data plus two other
        // items gives 3.
        indicatorCount = 0;
        MenuManager menuMgr = MenuManager.getInstance();

        ListMenuData data = menuMgr.getUpdateMenuData();
        if (data != null && data.getCount() > 0) {
            indicatorCount = 1;
        }

        data = menuMgr.getOtherMenuData();
        if (data != null && data.getCount() > 0) {
            indicatorCount += data.getCount();
        }

        return indicatorCount;
    }
}
