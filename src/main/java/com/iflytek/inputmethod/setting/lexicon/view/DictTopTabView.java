/*
 * Hosts three swipeable lexicon pages, for hot words, classified dicts and the user dictionary,
 * behind a tab bar. initTabs creates the tabs in the same order as initContent builds the pages.
 * onTabSelected keeps the selected button in step with currentIndex and records a usage counter
 * for the tab, and dismiss records the counter for the tab open at close. Login and logout are
 * forwarded to every page that has been created.
 */
package com.iflytek.inputmethod.setting.lexicon.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.view.BasePageTopTabView;
import com.iflytek.inputmethod.setting.view.TabButton;
import com.iflytek.logcollection.IFlyLogger;

import java.util.ArrayList;

import unnamed.ClassDictView;
import unnamed.DecoderHost;
import unnamed.DrawableIds;
import unnamed.HotWordPanel;
import unnamed.LexiconPage;
import unnamed.ResourceIds;
import unnamed.TabChangeListener;
import unnamed.TabItem;

public class DictTopTabView extends BasePageTopTabView
        implements LexiconPage, TabChangeListener
{
    private UserDictView userDictView;
    private ClassDictView secondPageView; // cloud lexicon
    private HotWordPanel firstPageView; // hot word

    /**
     * Tab positions, matching the order of pages in initContent and tabs in initTabs.
     */
    private final int firstTab=0;
    private final int secondTab=1;
    private final int thirdTab=2;
    
    public DictTopTabView(Context context,DecoderHost tabListener)
    {
        super(context,tabListener);
    }

    @Override
    public final void onTabSelected(int currentIndex)
    {
        // An index outside the tab list falls back to the first tab; -1 or 3 selects 0.
        if (currentIndex < 0 || currentIndex >= tabItems.size()) {
            currentIndex = 0;
        }
        // Buttons are swapped only on a real change; the old button is reset before currentIndex
        // moves to the new one.
        if (currentIndex != this.currentIndex) {
            ((TabButton) tabBar.getChildAt(currentIndex)).showSelectedState();
            ((TabButton) tabBar.getChildAt(this.currentIndex)).showNormalState();
            this.currentIndex = currentIndex;
        }

        // The counter is collected on every call, even when the same tab is chosen again: "1093"
        // for hot words, "1046" for classified dicts, "1047" for the user dictionary.
        if (secondTab==currentIndex) {
            IFlyLogger.collect(3, "1046", 1L);
        } else if (thirdTab==currentIndex) {
            IFlyLogger.collect(3, "1047", 1L);
        } else if(firstTab == currentIndex){
            IFlyLogger.collect(3, "1093", 1L);   
        }

    }

    @Override
    public final void dismiss()
    {
        // Records the counter of the tab open when the view closes, before the base class
        // dismisses it.
        if (secondTab==currentIndex) {
            IFlyLogger.collect(3, "1046", 1L);
        } else if (thirdTab==currentIndex) {
            IFlyLogger.collect(3, "1047", 1L);
        } else if(firstTab == currentIndex){
            IFlyLogger.collect(3, "1093", 1L);   
        }
        super.dismiss();
    }

    @Override
    protected final void initContent(Context context) {
        super.initContent(context);
        ArrayList pageList = new ArrayList();
        
        // Page order here must match the tab order in initTabs, since both are addressed by the
        // same index.
        firstPageView=new HotWordPanel(context);
        pageList.add(firstPageView.getView());
        
        secondPageView = new ClassDictView(context, (DecoderHost) tabListener);
        pageList.add(secondPageView.getView());
        userDictView = new UserDictView(context, (DecoderHost) tabListener);
        pageList.add(userDictView.getView());


        setPageList(pageList);
        setOnPageChangeListener(this);
        // The default tab is shown only after the page list and listener are in place.
        setState(defaultIndex);
    }

    @Override
    public final int getPageType()
    {
        return 1;
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final void onStop()
    {
    }

    @Override
    public final void loadData()
    {
    }

    @Override
    public final void onResume()
    {
    }

    @Override
    public final void onLogin()
    {
        // Pages are null until initContent runs, so each is checked before forwarding.
        if (userDictView!=null) {
            userDictView.onLogin();
        }
        if (secondPageView!=null) {
            secondPageView.onLogin();
        }
        if(firstPageView!=null){
            firstPageView.onLogin();
        }
    }

    @Override
    public final void onLogout()
    {
        if (userDictView!=null) {
            userDictView.onLogout();
        }
        if (secondPageView!=null) {
            secondPageView.onLogout();
        }
        if(firstPageView!=null){
            firstPageView.onLogout();
        }
    }

    @Override
    protected final void initTabs()
    {
        // The first two tabs share one icon drawable; the user-dictionary tab has none.
        Drawable cloudDrawable = context.getResources().getDrawable(DrawableIds.tab_icon);

        tabItems.add(new TabItem(null, null, context.getString(ResourceIds.tab_hot_word),
                10, cloudDrawable));
        
        TabItem cloudTab=new TabItem(null, null, context.getString(ResourceIds.tab_class_dict),
                9, cloudDrawable);
        tabItems.add(cloudTab);
        
        tabItems.add(new TabItem(null, null, context.getString(ResourceIds.tab_user_dict), 8,null));

        ((TabItem) tabItems.get(defaultIndex)).selected = true;
    }

}
