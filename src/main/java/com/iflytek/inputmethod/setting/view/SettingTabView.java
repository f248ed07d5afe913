/*
 * Builds the main settings screen: a bottom tab bar (skin, dictionary, user center, optional app
 * recommendation, more) over a content area that takes the remaining height. Each tab's page is
 * created the first time its tab is selected and is kept as a child of the content area. setState
 * shows the child whose page type equals the tab item's type and hides the rest. The *Children
 * methods forward host lifecycle calls to every page created so far. The recommendation tab
 * carries a badge and a one-time toast, tracked by recommendPending until the user opens that tab.
 */
package com.iflytek.inputmethod.setting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.inputmethod.setting.apprecommend.view.AppRecommendTabView;
import com.iflytek.inputmethod.setting.lexicon.view.DictTopTabView;
import com.iflytek.inputmethod.setting.more.MoreSettingView;
import com.iflytek.inputmethod.setting.skin.theme.view.SkinTopTabView;
import com.iflytek.inputmethod.setting.usercenter.UserCenterView;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ColorRes;
import unnamed.DecoderHost;
import unnamed.DimenRes;
import unnamed.DrawableIds;
import unnamed.LexiconPage;
import unnamed.ManagedView;
import unnamed.ManagedViewController;
import unnamed.PageListener;
import unnamed.PreferenceHelper;
import unnamed.ResourceIds;
import unnamed.TabItem;

public class SettingTabView extends BaseTabView
    implements PageListener {

    /**
     * Positions of each tab in tabItems and in the bar, reassigned by initTabBar. With
     * recommendation disabled, recommendTabIndex is -1 and more moves from 4 to 3.
     */
    private int skinTabIndex = 0;
    private int dictTabIndex = 1;
    private int userTabIndex = 2;
    private int recommendTabIndex = 3;
    private int moreTabIndex = 4;

    private View currentView;
    private boolean showRecommend;
    private Toast toast;
    private boolean recommendEnabled = true;

    /**
     * Set by updateRecommendTip. Cleared once the tip has been shown while the recommendation tab
     * is selected.
     */
    private boolean recommendPending = false;

    public SettingTabView(Activity activity,
                          DecoderHost parent) {
        super(activity, parent);
    }

    /**
     * type is a tab position. The item's type code picks the page: 0 skin, 1 dictionary, 2 user
     * center, 3 more, 11 app recommendation, and anything else also more. setState shows the page
     * only when its getPageType equals that code.
     */
    private void createPage(int type) {
        TabItem item = (TabItem) tabItems.get(type);
        LexiconPage page = null;
        switch (item.type) {
        case 0:
            page = new SkinTopTabView((Activity) context);
            break;

        case 1:
            page = new DictTopTabView(context, (DecoderHost) tabListener);
            break;

        case 2:
            page = new UserCenterView(context, (DecoderHost) tabListener);

            break;

        case 3:
            page = new MoreSettingView(context);
            break;

        case 11:
            page = new AppRecommendTabView(context, null);
            ((AppRecommendTabView) page).setPageListener(this);
            break;

        default:
            page = new MoreSettingView(context);
            break;
        }

        page.setVisibility(VISIBLE);

        // Pages that manage sub-views get the tab's saved sub-page offset, set by setTabState,
        // before they build.
        if (page instanceof ManagedViewController)
            ((ManagedViewController) page).setOffset(item.offset);

        page.initHeader(context);
        currentView = page.getView();
        contentView.addView(currentView);
        // Marks the item so that setState does not build a second page for this tab.
        item.added = true;
    }

    @Override
    public final void updateRecommendTip() {
        // Does nothing while recommendation is disabled, when recommendTabIndex is -1.
        if (recommendEnabled) {
            recommendPending = true;

            TabButton btn = (TabButton) tabBar.getChildAt(recommendTabIndex);
            // If the recommendation tab is not selected, the tip stays pending until setState
            // selects that tab and calls this again. When the tip is shown, the stored toast text
            // is cleared so it appears once, and the badge flag is saved as false.
            if (recommendPending && btn.isTabSelected()) {
                String toastMsg = (String) PreferenceHelper.settingsStore.getValue("app_recommend_toast");
                if (toastMsg != null) {
                    toast = DisplayUtils.showToastTip(context, toast, toastMsg);
                    PreferenceHelper.settingsStore.setValue("app_recommend_toast", null, true);
                }

                btn.removeBadge();
                PreferenceHelper.settingsStore.setValue("app_recommend_tab", Boolean.valueOf(false), true);
                recommendPending = false;
            }
        }
    }

    /**
     * index selects a tab when it is 0 or more. state is saved as that tab's sub-page offset and
     * forwarded to the visible page. A negative index keeps the current tab and applies state to
     * it.
     */
    public final void setTabState(int index, int state) {
        if (index >= 0) {
            defaultIndex = index;
            setState(index);
        }
        if (state >= 0) {
            // When an index was given, setState has already updated currentIndex, so the offset
            // goes to the newly selected tab.
            TabItem item = (TabItem) tabItems.get(currentIndex);
            item.offset = state;
            if ((currentView != null) && (currentView instanceof ManagedViewController)) {
                ((ManagedViewController) currentView).setState(state);
            }
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        int count = contentView.getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = contentView.getChildAt(i);
            // Only the first skin page receives the result. Nothing happens if that tab was never
            // opened.
            if (childView instanceof SkinTopTabView) {
                ((SkinTopTabView) childView).onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * Replaces the base layout. The content area is added first with weight 1 so it takes the
     * remaining height, and the fixed-height tab bar goes below it. initTabBar and initContent
     * then fill these existing containers instead of creating new ones.
     */
    @Override
    public final void initHeader(Context context) {
        this.setBackgroundResource(ColorRes.PAGE_BACKGROUND);
        this.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.setOrientation(LinearLayout.VERTICAL);
        contentView = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        contentView.setLayoutParams(layoutParams);
        this.addView(contentView);

        int tabHeight = (int) (getResources().getDimension(DimenRes.TAB_BAR_HEIGHT));

        tabBar = new LinearLayout(context);

        LinearLayout.LayoutParams tabHeaderParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, tabHeight);
        tabHeaderParams.gravity = 80;

        tabBar.setLayoutParams(tabHeaderParams);
        tabBar.setBackgroundResource(DrawableIds.TAB_BAR_BACKGROUND);
        this.addView(tabBar);
        initTabBar(context);
        initContent(context);
    }

    /**
     * Only initTabBar reads this, so it must be set before initHeader. Later badge changes go
     * through updateRecommendTab.
     */
    public final void setShowRecommend(boolean recommend) {
        showRecommend = recommend;
    }

    /**
     * Calls loadData on every page created so far. Every child of contentView is cast to
     * LexiconPage.
     */
    public final void refreshChildren() {
        int count = contentView.getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = contentView.getChildAt(i);
            if (childView != null)
                ((LexiconPage) childView).loadData();
        }
    }

    @Override
    protected final void initTabBar(Context context) {
        tabItems = new ArrayList();
        Resources res = this.context.getResources();

        tabItems.add(new TabItem(res.getDrawable(DrawableIds.TAB_SKIN_NORMAL),
                res.getDrawable(DrawableIds.TAB_SKIN_SELECTED),
                this.context.getString(ResourceIds.TAB_SKIN), 0, null));

        skinTabIndex = 0;
        tabItems.add(new TabItem(res.getDrawable(DrawableIds.TAB_DICT_NORMAL),
                res.getDrawable(DrawableIds.TAB_DICT_SELECTED),
                this.context.getString(ResourceIds.TAB_DICT), 1, null));
        dictTabIndex = 1;

        tabItems.add(new TabItem(res.getDrawable(DrawableIds.TAB_USER_CENTER_NORMAL),
                res.getDrawable(DrawableIds.TAB_USER_CENTER_SELECTED),
                this.context.getString(ResourceIds.TAB_USER_CENTER), 2, null));
        userTabIndex = 2;
        int j;
        // The recommendation tab is built only while recommendEnabled is true, so disableRecommend
        // has to come before initHeader.
        if (recommendEnabled) {
            tabItems.add(new TabItem(res.getDrawable(DrawableIds.TAB_APP_RECOMMEND_NORMAL),
                    res.getDrawable(DrawableIds.TAB_APP_RECOMMEND_SELECTED),
                    this.context.getString(ResourceIds.TAB_APP_RECOMMEND), 11, null));
            recommendTabIndex = 3;
            j = 4;
        } else {
            recommendTabIndex = -1;
            j = 3;
        }

        tabItems.add(new TabItem(res.getDrawable(DrawableIds.TAB_MORE_NORMAL),
                res.getDrawable(DrawableIds.TAB_MORE_SELECTED),
                this.context.getString(ResourceIds.TAB_MORE), 3, null));
        moreTabIndex = j;

        ((TabItem) tabItems.get(defaultIndex)).selected = true;
        if (recommendEnabled && showRecommend) {
            ((TabItem) tabItems.get(recommendTabIndex)).showBadge = showRecommend;
        }

        Iterator iterator = tabItems.iterator();

        while (iterator.hasNext()) {
            TabItem item = (TabItem) iterator.next();

            TabButton tabBtn = new TabButton(context);

            tabBtn.setTabItem(item);
            tabBtn.setOnClickListener(this);
            tabBar.addView(tabBtn);
        }
    }

    @Override
    public final void setState(int index) {
        int itemCount = tabItems.size();

        // A page is created only when the target item has not been added yet. Later selections
        // reuse that page.
        boolean needCreate = false;
        for (int i = 0; i < itemCount; i++) {
            TabItem item = (TabItem) tabItems.get(i);
            if ((!item.added) && (i == index)) {
                needCreate = true;
                break;
            }
        }

        if (needCreate) {
            createPage(index);
        }

        // Pages are matched by type code, not by child position, because children are added in the
        // order their tabs were first opened.
        int childCount = contentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LexiconPage view = (LexiconPage) contentView.getChildAt(i);
            if (view == null) {
                continue;
            }

            TabItem item = (TabItem) tabItems.get(index);
            if (view.getPageType() == item.type) {
                view.setVisibility(VISIBLE);
                currentView = view.getView();
            } else {
                view.setVisibility(GONE);
            }
        }

        // Button states change only on a real switch. showSelectedState runs before
        // updateRecommendTip because the tip is shown only when the recommendation button reports
        // itself selected.
        if (index != currentIndex) {
            TabButton btn1 = (TabButton) tabBar.getChildAt(index);
            TabButton btn2 = (TabButton) tabBar.getChildAt(currentIndex);

            btn1.showSelectedState();

            if (recommendPending && (index == recommendTabIndex)) {
                updateRecommendTip();
            }
            btn2.showNormalState();
        }
        currentIndex = index;

        // A usage event is recorded for the user, more and recommendation tabs. The skin and
        // dictionary pages are told to dismiss instead, so their views must implement
        // ManagedViewController.
        if (userTabIndex == index) {
            IFlyLogger.collect(3, "1039", 1L);
        } else if (moreTabIndex == index) {
            IFlyLogger.collect(3, "1040", 1L);
        } else if (skinTabIndex == index) {
            ((ManagedViewController) currentView).dismiss();
        } else if (dictTabIndex == index) {
            ((ManagedViewController) currentView).dismiss();
        } else if (recommendTabIndex == index) {
            IFlyLogger.collect(3, "1104", 1L);
        }
    }

    @Override
    protected final void initContent(Context context) {
        // Builds only the default tab's page; the other pages wait for setState.
        createPage(defaultIndex);
    }

    /**
     * Calls onStart on every page created so far.
     */
    public final void pauseChildren() {
        int count = contentView.getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = contentView.getChildAt(i);
            if (childView != null)
                ((LexiconPage) childView).onStart();
        }
    }

    /**
     * Calls onResume on every page created so far, which rebuilds UserCenterView.
     */
    public final void resumeChildren() {
        int count = contentView.getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = contentView.getChildAt(i);
            if (childView != null)
                ((LexiconPage) childView).onResume();
        }
    }

    /**
     * Calls onStop on every page created so far.
     */
    public final void loadChildren() {
        int count = contentView.getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = contentView.getChildAt(i);
            if (childView != null)
                ((LexiconPage) childView).onStop();
        }
    }

    /**
     * Calls onLogin on every page created so far.
     */
    public final void stopChildren() {
        int count = contentView.getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = contentView.getChildAt(i);
            if (childView != null)
                ((LexiconPage) childView).onLogin();
        }
    }

    /**
     * Calls onLogout on every page created so far.
     */
    public final void loginChildren() {
        int count = contentView.getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = contentView.getChildAt(i);
            if (childView != null)
                ((LexiconPage) childView).onLogout();
        }
    }

    /**
     * Rebuilds the recommendation button's content from a fresh item with the badge on. It does
     * nothing before the bar exists or while recommendation is disabled.
     */
    public final void updateRecommendTab() {
        if ((recommendEnabled) && (tabBar != null)) {
            Resources res = context.getResources();
            TabButton tabButton = (TabButton) tabBar.getChildAt(recommendTabIndex);
            tabButton.removeAllViews();

            TabItem tabItem = new TabItem(res.getDrawable(DrawableIds.TAB_APP_RECOMMEND_NORMAL),
                    res.getDrawable(DrawableIds.TAB_APP_RECOMMEND_SELECTED),
                    context.getString(ResourceIds.TAB_APP_RECOMMEND), 11, null);

            tabItem.showBadge = true;
            tabButton.setTabItem(tabItem);
        }
    }

    /**
     * Drops the tab only if called before initHeader. Afterwards it only turns updateRecommendTip
     * and updateRecommendTab into no-ops.
     */
    public final void disableRecommend() {
        recommendEnabled = false;
    }
}
