/*
 * Base for menus with a row of tab buttons and one content area whose children are pages keyed by
 * type. initHeader adds the content area above the tab bar, and initTabs fills tabItems for the
 * buttons. A touch on a button calls selectTab, which restyles the buttons, asks the subclass to
 * build pages not yet added, and shows only the child whose page type matches the tab.
 * updateLayout swaps the bar and content order between portrait and landscape and sizes the
 * content to the space left.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.setting.view.BaseTabView;

import java.util.ArrayList;

import unnamed.DimenRes;
import unnamed.DrawableIds;
import unnamed.LayoutChangeListener;
import unnamed.MenuFactory;
import unnamed.TabItem;

public abstract class MenuBaseTabView extends BaseTabView implements View.OnTouchListener {
    protected boolean landscape;
    protected int contentWidth;
    protected int contentHeight;
    protected int tabHeight;
    protected LayoutParams tabParams;
    protected LayoutParams contentParams;

    protected abstract void onTabSelected(int index);

    protected abstract void onTabChanged(int index);

    protected abstract void initTabs();

    public MenuBaseTabView(Context context, MenuFactory menuFactory) {
        super(context, menuFactory);
        // Starts at -1 so the first selectTab call passes the change check for any index,
        // including 0.
        currentIndex = -1;

    }

    @Override
    protected final void initTabBar(Context context) {
        tabItems = new ArrayList<TabItem>();

        initTabs();

        MenuTabButton b;
        int size = tabItems.size();
        for (int i = 0; i < size; i++) {
            b = new MenuTabButton(context);
            // The mark flag is true only from the third tab on: i = 0 and i = 1 give false, and i
            // = 2 gives true.
            b.bind((TabItem) tabItems.get(i), i != 0 && (i > 0 ? i != 1 : i != 0));
            b.setOnTouchListener(this);
            tabBar.addView(b);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Selection acts on ACTION_DOWN, and returning true consumes every event, so onClick is
        // never reached through these buttons.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = v;
            int index = tabBar.indexOfChild(view);

            if (index != currentIndex) {
                selectTab(index, landscape);
            }
        }
        return true;
    }

    /**
     * Each button's badge shows when the factory says the menu type of its tab is supported;
     * tabListener must be a MenuFactory.
     */
    protected final void updateTabStates() {
        int size = tabItems.size();
        MenuTabButton b;
        int type;
        for (int i = 0; i < size; ++i) {
            b = (MenuTabButton) tabBar.getChildAt(i);
            type = ((TabItem) tabItems.get(i)).type;

            if (((MenuFactory) tabListener).isMenuSupported(type)) {
                b.setBadgeVisible(true);
            } else {
                b.setBadgeVisible(false);
            }

        }
    }

    @Override
    protected final void initContent(Context context) {
        onTabSelected(defaultIndex);
    }

    @Override
    public final void initHeader(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        setLayoutParams(lp);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // Content is added before the bar, which puts the bar at the bottom for portrait.
        contentView = new LinearLayout(context);
        contentParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(contentParams);
        addView(contentView);

        tabHeight = (int) getResources().getDimension(DimenRes.E);
        tabBar = new LinearLayout(context);
        ((LinearLayout) tabBar).setOrientation(LinearLayout.HORIZONTAL);
        tabParams = new LayoutParams(LayoutParams.FILL_PARENT, tabHeight);
        tabBar.setLayoutParams(tabParams);
        addView(tabBar);

        initTabBar(context);
        initContent(context);

    }

    protected final void updateLayout(boolean landscape, boolean tablet, int parentWidth,
            int parentHeight) {

        // Tablets use a different tab height dimension; the bar's params are changed in place.
        if (tablet) {
            tabHeight = (int) getResources().getDimension(DimenRes.D);
            tabParams.height = tabHeight;
        }

        // The landscape field is written only by selectTab; here it only decides whether to
        // reorder the two views.
        if (this.landscape != landscape) {
            removeAllViews();

            // Landscape puts the bar above the content and portrait puts it below, each with its
            // own backgrounds.
            if (landscape) {
                addView(tabBar);
                tabBar.setBackgroundResource(DrawableIds.i);
                addView(contentView);
                contentView.setBackgroundResource(DrawableIds.g);
            } else {
                addView(contentView);
                contentView.setBackgroundResource(DrawableIds.f);
                addView(tabBar);
                tabBar.setBackgroundResource(DrawableIds.h);
            }

        }

        contentWidth = parentWidth;

        // The content gets what the tab bar leaves; for example, a 300 px parent with a 48 px bar
        // gives 252 px.
        contentHeight = parentHeight - tabHeight;

        contentParams.height = contentHeight;
        contentView.setLayoutParams(contentParams);

    }

    protected final void selectTab(int position, boolean landscape) {
        int index = position;
        int count = tabItems.size();

        // Buttons are restyled only when the tab or the orientation changed; the page lookup below
        // runs every time.
        if (index != currentIndex || landscape != this.landscape) {

            this.currentIndex = index;
            this.landscape = landscape;

            MenuTabButton current, next = null;
            current = (MenuTabButton) tabBar.getChildAt(index);

            // For the last tab, getChildAt(index + 1) returns null, so no next button is changed.
            if (index < count) {
                next = (MenuTabButton) tabBar.getChildAt(index + 1);
            }

            MenuTabButton b;
            // Marks are shown on every tab but the first, then hidden on the current and the next
            // tab; with 4 tabs and index 1, only tab 3 keeps its mark.
            for (int i = 0; i < count; i++) {
                b = (MenuTabButton) tabBar.getChildAt(i);

                if (i != 0) {
                    b.setMarkVisible(true);
                } else {
                    b.setMarkVisible(false);
                }
                b.resetAppearance();
            }

            if (current != null) {
                current.setActive(landscape);
                current.setMarkVisible(false);
            }
            if (next != null)
                next.setMarkVisible(false);
        }

        // The subclass is asked to build the page for index only when its tab item is not yet
        // marked added.
        for (int i = 0; i < count; i++) {
            if (((TabItem) tabItems.get(i)).added) {
                continue;
            }
            if (i == index) {
                onTabSelected(index);
                break;
            }
        }

        LayoutChangeListener changeChild;
        count = contentView.getChildCount();

        // Each content child must be a LayoutChangeListener; index must be a valid tab position,
        // since tabItems.get(index) is read for each child.
        for (int i = 0; i < count; i++) {
            changeChild = (LayoutChangeListener) contentView.getChildAt(i);
            if (changeChild != null) {
                if (changeChild.getPageType() == ((TabItem) tabItems.get(index)).type) {
                    changeChild.setVisibility(View.VISIBLE);
                    changeChild.onLayoutChanged(landscape, contentWidth, contentHeight);

                } else {
                    changeChild.setVisibility(View.GONE);
                }
            }
        }

        onTabChanged(index);
    }
}
