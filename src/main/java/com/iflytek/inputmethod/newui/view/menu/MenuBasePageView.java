/*
 * Base for menu pages that scroll in a ViewPager under a row of dot indicators. initHeader sets a
 * vertical layout, builds the indicator bar, then adds the pager and asks the subclass for its
 * pages. The subclass supplies getItemCount for the dot count and fills items in initPages.
 * onTabSelected moves the highlighted dot as the page changes.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.setting.view.BasePageTopTabView;

import java.util.ArrayList;

import unnamed.DimenRes;
import unnamed.DrawableIds;
import unnamed.LayoutChangeListener;
import unnamed.MenuFactory;
import unnamed.TabChangeListener;

public abstract class MenuBasePageView extends BasePageTopTabView implements LayoutChangeListener,
        TabChangeListener {

    /**
     * Page list set on the pager when initPages leaves it non-null.
     */
    protected ArrayList items;

    protected int indicatorCount;

    protected LayoutParams pagerParams;

    protected int indicatorHeight;

    protected int contentPadding;

    public abstract void initPages();

    public abstract int getItemCount();

    protected boolean showIndicator;

    /**
     * Shows the dot indicator by default.
     */
    public MenuBasePageView(Context context, MenuFactory menuFactory) {
        super(context, menuFactory);
        // Subclasses read contentPadding, so it is set before the header builds the views.
        contentPadding = (int) getResources().getDimension(DimenRes.w);
        showIndicator = true;
    }

    @Override
    protected final void initTabBar(Context context) {
        tabBar = new LinearLayout(context);
        ((LinearLayout) tabBar).setOrientation(LinearLayout.HORIZONTAL);
        ((LinearLayout) tabBar).setGravity(Gravity.CENTER);
        // indicatorHeight is computed in initIndicators, so that call has to run before the
        // layout params below use it.
        initIndicators();

        // The bar's height is fixed to indicatorHeight so it keeps the same space whether shown or
        // hidden.
        LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, indicatorHeight);
        tabBar.setLayoutParams(lp);
        addView(tabBar);
    }

    @Override
    protected final void initContent(Context context) {
        contentView = new ViewPager(context);
        pagerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);

        contentView.setLayoutParams(pagerParams);
        addView(contentView);

        // initPages is expected to fill items; if it stays null, no page list is set.
        initPages();

        if (items != null) {
            setPageList(items);
        }

        // Registers this view for page changes, which come back through onTabSelected.
        setOnPageChangeListener(this);

        // Opens on defaultIndex, the same index that initIndicators highlighted.
        setState(defaultIndex);
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public final void initHeader(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        setOrientation(LinearLayout.VERTICAL);

        // The bar is built before the content, so it sits above the pager in this vertical layout.
        initTabBar(context);
        initContent(context);

    }

    protected final void initIndicators() {

        indicatorCount = getItemCount();

        Resources r = getResources();

        Drawable dpi = r.getDrawable(DrawableIds.au);
        int m = (int) r.getDimension(DimenRes.o);

        // One dot's height plus the top and bottom margins; for example, an 8 px dot with 4 px
        // margins gives a 16 px bar.
        indicatorHeight = dpi.getIntrinsicHeight() + m + m;

        // Clears old dots so a repeated call does not duplicate them.
        tabBar.removeAllViews();

        LinearLayout.LayoutParams lp;
        ImageView pi;
        for (int i = 0; i < indicatorCount; i++) {
            pi = new ImageView(context);
            lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = m;
            lp.rightMargin = m;
            lp.topMargin = m;
            lp.bottomMargin = m;
            pi.setLayoutParams(lp);
            pi.setBackgroundResource(DrawableIds.au);
            tabBar.addView(pi);
        }

        // getChildAt returns null when defaultIndex is outside the dots, so no dot is highlighted
        // then.
        ImageView pi1 = (ImageView) tabBar.getChildAt(defaultIndex);
        if (pi1 != null) {
            pi1.setBackgroundResource(DrawableIds.at);
        }

        if (indicatorCount > 1) {
            tabBar.setVisibility(View.VISIBLE);
        } else {
            // indicator需要赋空间，所以使用invisible而非gone
            tabBar.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onTabSelected(int position) {
        // Re-selecting the current page does nothing, so the same dot is not swapped against
        // itself.
        if (position == currentIndex) {
            return;
        }

        ImageView cur, prev;
        cur = (ImageView) tabBar.getChildAt(position);

        if (cur != null) {
            cur.setBackgroundResource(DrawableIds.at);
        }

        // The old dot is reset only after the new one is lit; when both are null, only
        // currentIndex changes.
        prev = (ImageView) tabBar.getChildAt(currentIndex);

        if (prev != null) {
            prev.setBackgroundResource(DrawableIds.au);
        }

        currentIndex = position;

    }

    @Override
    public void onLayoutChanged(boolean landscape, int contentWidth, int contentHeight) {
    }

}
