/*
 * Base for tabbed views: a vertical LinearLayout holding a tab bar and a content area, both built
 * by overridable hooks. initHeader must run before use. It makes this view fill its parent and
 * calls initTabBar and then initContent, so the bar sits above the content unless a subclass
 * changes that order. A click on a bar child becomes that child's index and is passed to setState,
 * which subclasses override to switch pages.
 */
package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.InputContext;
import unnamed.ManagedViewController;

/**
 * 该类实现基本的TabButton视图功能,
 * tabBar为TabButton视图
 * contentView为TabButtond对应的view的实现部分，即整个TabButtonView的具体实现视图
 */
public class BaseTabView extends LinearLayout implements ManagedViewController, View.OnClickListener {
    /**
     * Index of the tab now shown. onClick compares clicks against it.
     */
    protected int currentIndex = 0;
    protected int defaultIndex = 0;

    protected ViewGroup tabBar;
    protected ViewGroup contentView;
    protected ArrayList tabItems;
    protected Context context;
    protected InputContext tabListener;

    public BaseTabView(Context context, InputContext parent) {
        super(context);
        this.context = context;
        this.tabListener = parent;
    }

    @Override
    public void initHeader(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        setOrientation(LinearLayout.VERTICAL);
        initTabBar(context);
        initContent(context);
    }

    protected void initTabBar(Context context) {
        tabBar = new LinearLayout(context);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(-1, -2);
        tabBar.setLayoutParams(params);
        addView(tabBar);
    }

    @Override
    public void setState(int arg) {
    }

    @Override
    public void dismiss() {
    }

    @Override
    public final void setOffset(int arg) {
        // Negative offsets are ignored. Otherwise the value becomes both the default and the
        // current tab. SettingTabView reads defaultIndex while building, so only an offset set
        // before its initHeader affects the first page.
        if (arg >= 0) {
            defaultIndex = arg;
            currentIndex = arg;
        }
    }

    protected void initContent(Context context) {
        contentView = new LinearLayout(context);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(-1, -2);
        contentView.setLayoutParams(params);
        addView(contentView);
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Each bar child is expected to be one tab button, in tab order. Clicking the tab already
        // current does nothing.
        int index = tabBar.indexOfChild(v);
        if (index != currentIndex) {
            setState(index);
        }
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
