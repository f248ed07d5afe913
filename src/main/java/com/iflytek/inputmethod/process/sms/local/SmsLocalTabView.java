/*
 * The local page of the phrase screen, with two top sub-tabs for common phrases (type 2) and
 * custom phrases (type 3), each backed by a list page. initContent builds both lists at once and
 * adds them in tab order, so page index and tab index match. onTabSelected then moves the button
 * highlight to the chosen tab. Its own page type 0 is what the outer phrase tab uses to show it.
 */
package com.iflytek.inputmethod.process.sms.local;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.view.BasePageTopTabView;
import com.iflytek.inputmethod.setting.view.TabButton;

import java.util.ArrayList;

import unnamed.TabItem;
import unnamed.DrawableIds;
import unnamed.ResourceIds;
import unnamed.TabChangeListener;
import unnamed.SpeechUiCallback;

/**
 * 短语本地Tab
 * 
 */
public class SmsLocalTabView extends BasePageTopTabView implements TabChangeListener {
       
    public SmsLocalTabView(Context context,
            SpeechUiCallback listener) {
        super(context, listener);
    }
    
    @Override
    public final int getPageType() {
        return 0;
    }
    
    @Override
    protected final void initTabs() {
        Resources res = context.getResources();
        // Only the first sub-tab gets an icon; the second passes null.
        Drawable icon = res.getDrawable(DrawableIds.cc);
        tabItems.add(new TabItem(null, null, res.getString(ResourceIds.sR),
                2,
                icon));
        tabItems.add(new TabItem(null, null, res.getString(ResourceIds.sS),
                3,
                null));
       
        ((TabItem)tabItems.get(defaultIndex)).selected = true;    
    }
    
    @Override
    public final void onTabSelected(int index) {
        // An out-of-range index falls back to the first tab. With two tabs, index 5 or -1 becomes
        // 0.
        int i = index;
        if (i < 0 || i >= tabItems.size()) {
            i = 0;
        }
        
        // Buttons are found by tabBar child index, matching tabItems order.
        if (i != currentIndex) {
            ((TabButton) tabBar.getChildAt(i)).showSelectedState();
            ((TabButton) tabBar.getChildAt(currentIndex)).showNormalState();
            currentIndex = i;
        }
    }
    
    @Override
    protected final void initContent(Context context) {
        // The base content setup runs first. The common list is then added before the custom one,
        // so the page order matches the tab order.
        super.initContent(context);
        ArrayList list = new ArrayList();
        SmsCommonView commonView = new SmsCommonView(context,   (SpeechUiCallback)tabListener);
        list.add(commonView.getView());
        SmsCustomView customView = new SmsCustomView(context,   (SpeechUiCallback)tabListener);
        list.add(customView.getView());
        setPageList(list);
        setOnPageChangeListener(this);
        // Shows the default sub-tab once both pages are registered.
        setState(defaultIndex);
    }
}
