/*
 * Builds a top-tab view whose first page is a NetworkTabPage and second an SmsTabSwitcher, and
 * adds a third SmsTabPage tab when a category is clicked. initContent fills the parallel lists
 * pages and pageViews in tab order, hands the views to the base class and registers this view as
 * the page-change listener, while initTabs fills tabItems, which drives the tab bar. onTabSelected
 * goes through refreshTab, which starts loading the chosen page and copies an SmsTabPage's title
 * onto its tab. Index i in pages, pageViews, tabItems and the tab bar's children must always refer
 * to the same tab.
 */
package com.iflytek.inputmethod.process.sms.network;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.view.BasePageTopTabView;
import com.iflytek.inputmethod.setting.view.TabButton;

import java.util.ArrayList;

import unnamed.DrawableIds;
import unnamed.ResourceIds;
import unnamed.SmsTabListener;
import unnamed.SmsTabPage;
import unnamed.SmsTabSwitcher;
import unnamed.NetworkTabPage;
import unnamed.SpeechUiCallback;
import unnamed.TabChangeListener;
import unnamed.TabItem;
import unnamed.TabPage;

public class SmsNetworkTabView extends BasePageTopTabView implements TabChangeListener, SmsTabListener
{
    /**
     * Set when the on-demand SMS tab is created, then reused to retitle it on later category
     * clicks.
     */
    private SmsTabPage smsPage;
    /**
     * Page objects, indexed the same way as the tabs.
     */
    private ArrayList pages;
    /**
     * Views of the pages in the same order; this is the list passed to setPageList.
     */
    private ArrayList pageViews;

    public SmsNetworkTabView(Context paramContext, SpeechUiCallback paramSpeechUiCallback)
    {
        super(paramContext, paramSpeechUiCallback);
    }

    /**
     * Starts the page's first load unless it is already loading, then copies an SmsTabPage's title
     * onto its tab button; paramInt must be a valid index into both pages and the tab bar.
     */
    private void refreshTab(int paramInt)
    {
        TabPage localTabPage = (TabPage)this.pages.get(paramInt);
        if (!localTabPage.isLoading())
            localTabPage.loadFirstPage();
        if ((localTabPage instanceof SmsTabPage))
            ((TabButton)this.tabBar.getChildAt(paramInt)).setTitle(((SmsTabPage)localTabPage).getTitle());
    }

    @Override
    public final void onTabSelected(int paramInt)
    {
        // Out-of-range indexes fall back to the first tab, e.g. -1 or 3 with two tab items both
        // become 0.
        if ((paramInt < 0) || (paramInt >= this.tabItems.size()))
            paramInt = 0;
        // Reselecting the current tab does nothing, so its page is not reloaded.
        if (paramInt != this.currentIndex)
        {
            refreshTab(paramInt);
            ((TabButton)this.tabBar.getChildAt(paramInt)).showSelectedState();
            ((TabButton)this.tabBar.getChildAt(this.currentIndex)).showNormalState();
            this.currentIndex = paramInt;
        }
    }

    @Override
    public final void onCategoryClick(int paramInt, String paramString)
    {
        // Looks for an existing page of type 8; if several matched, i would end on the last one.
        int i = 0;
        boolean bool = false;
        for (TabPage localTabPage2 : (ArrayList<TabPage>)this.pages)
        {
            if (localTabPage2.getPageType() == 8)
            {
                bool = true;
                i = this.pages.indexOf(localTabPage2);
            }
        }
        // With no such page, the SmsTabPage is appended to pages, pageViews and tabItems together
        // so their indexes stay aligned, and its button is added; i becomes its index, 2 after the
        // two initial pages.
        if (!bool)
        {
            this.smsPage = new SmsTabPage(this.context, paramInt, paramString, (SpeechUiCallback)this.tabListener);
            this.pages.add(this.smsPage);
            this.pageViews.add(this.smsPage.getView());
            i = this.pages.indexOf(this.smsPage);
            TabItem localTabItem = new TabItem(null, null, null, 8, null);
            this.tabItems.add(localTabItem);
            addTab(localTabItem);
        }
        this.smsPage.setTitle(paramString);
        // Switches to the SMS page at index i.
        setState(i);
    }

    @Override
    protected final void initContent(Context paramContext)
    {
        super.initContent(paramContext);
        this.pages = new ArrayList();
        this.pageViews = new ArrayList();
        NetworkTabPage localNetworkTabPage = new NetworkTabPage(paramContext, (SpeechUiCallback)this.tabListener);
        this.pages.add(localNetworkTabPage);
        this.pageViews.add(localNetworkTabPage.getView());
        // Index 0 is a NetworkTabPage, so this only starts its first load and never touches the
        // tab bar.
        refreshTab(0);
        SmsTabSwitcher localSmsTabSwitcher = new SmsTabSwitcher(paramContext, (SpeechUiCallback)this.tabListener, this);
        this.pages.add(localSmsTabSwitcher);
        this.pageViews.add(localSmsTabSwitcher.getView());
        setPageList(this.pageViews);
        setOnPageChangeListener(this);
        setState(this.defaultIndex);
    }

    @Override
    public final int getPageType()
    {
        return 1;
    }

    @Override
    protected final void initTabs()
    {
        Resources localResources = this.context.getResources();
        Drawable localDrawable = localResources.getDrawable(DrawableIds.network_tab_icon);
        // Tab order here must match the page order built in initContent: network first, SMS
        // switcher second.
        this.tabItems.add(new TabItem(null, null, localResources.getString(ResourceIds.network_tab_title), 5, localDrawable));
        this.tabItems.add(new TabItem(null, null, localResources.getString(ResourceIds.sms_tab_title), 7, null));
        ((TabItem)this.tabItems.get(this.defaultIndex)).selected = true;
    }
}
