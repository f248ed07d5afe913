/*
 * A phrase screen with a bottom tab bar and two tabs, a local page (type 0) and a network page
 * (type 1). initHeader stacks a weighted content container above a fixed-height tab bar, then
 * builds the buttons and the default page. Pages are created lazily: setState builds a tab's page
 * the first time it is selected, then shows only the child whose page type matches the tab and
 * swaps the highlighted button. The tab bar's child index and the tabItems index must stay equal,
 * because setState looks buttons up by index.
 */
package com.iflytek.inputmethod.process.sms;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.process.sms.local.SmsLocalTabView;
import com.iflytek.inputmethod.process.sms.network.SmsNetworkTabView;
import com.iflytek.inputmethod.setting.view.BaseTabView;
import com.iflytek.inputmethod.setting.view.TabButton;

import java.util.ArrayList;

import unnamed.ManagedViewController;
import unnamed.ManagedView;
import unnamed.TabItem;
import unnamed.ColorRes;
import unnamed.DimenRes;
import unnamed.DrawableIds;
import unnamed.ResourceIds;
import unnamed.SpeechUiCallback;

/**
 * 短语Tab
 * 
 */
public class SmsTabView extends BaseTabView {
   
    protected SmsTabView() {
        super(null, null);
    }
        
    /**
     * 添加ContentView
     * 
     * @param indexTab
     */
    private void addTabView(int indexTab) {
        // The tab item's type picks the page class: 0 builds the local phrase page, 1 the network
        // one.
        TabItem item = (TabItem) tabItems.get(indexTab);
        ManagedView view = null;
        switch (item.type) {
        case 0:
            view = new SmsLocalTabView(context, (SpeechUiCallback)tabListener);
            break;
        case 1:
            view = new SmsNetworkTabView(context, (SpeechUiCallback)tabListener);
            break;
        default:
            break;
        }

        view.setVisibility(View.VISIBLE);
        if (null != view) {
            ((ManagedViewController)view).setOffset(item.offset);
        }
        
        // The page sets itself up before its view joins the container. Marking the item as added
        // stops setState from building it twice.
        view.initHeader(context);       
        contentView.addView(view.getView());
        item.added = true;
    }
    
    @Override
    public final void initHeader(Context context) {
        setBackgroundResource(ColorRes.ao);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        setLayoutParams(params);
        setOrientation(VERTICAL);
        
        // 主要内容view的容器
        contentView = new LinearLayout(context);
        LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the content fill all height left above the fixed-height tab bar.
        p.weight = 1;
        contentView.setLayoutParams(p);
        addView(contentView);
        
        // 下方tab
        int h = (int)getResources().getDimension(DimenRes.G);
        tabBar = new LinearLayout(context);
        LayoutParams barParams = new LayoutParams(LayoutParams.FILL_PARENT, h);
        barParams.gravity = Gravity.BOTTOM;
        tabBar.setLayoutParams(barParams);
        tabBar.setBackgroundResource(DrawableIds.bz);
        addView(tabBar);
        // Order matters: tabBar must exist before initTabBar adds buttons, and tabItems must be
        // filled before initContent builds the default page.
        initTabBar(context);
        initContent(context);
    }
    
    @Override
    protected final void initTabBar(Context context) {
        tabItems = new ArrayList();
        Resources res = this.context.getResources();
        // The types 0 and 1 given here are the cases handled in addTabView and the page types
        // setState matches against.
        tabItems.add(new TabItem(null, null, res.getString(ResourceIds.sQ),
                0,
                null));
        tabItems.add(new TabItem(null, null, res.getString(ResourceIds.sT),
                1,
                null));
       
        ((TabItem)tabItems.get(defaultIndex)).selected = true;
        // Buttons are added in tabItems order, so tabBar child i is the button for tab i.
        for (TabItem item : (ArrayList<TabItem>) tabItems) {           
            TabButton button = new TabButton(context);
            button.setTabItem(item);
            button.setOnClickListener(this);
            tabBar.addView(button);
        }
    }
    
    @Override
    public final void setState(int index) {
        int count = tabItems.size();
        for (int i = 0; i < count; i++) {
            TabItem item = (TabItem) tabItems.get(i);
            // Only the selected tab's page can be created here, and only once.
            if (!item.added && i == index) {
                addTabView(index);
                break;
            }
        }
        
        // Visibility follows page type, not child order. Selecting index 1 (type 1) shows the
        // network page and sets a type 0 local page to GONE.
        int count1 = contentView.getChildCount();
        for (int i = 0; i < count1; i++) {
            ManagedView view = (ManagedView)contentView.getChildAt(i);
            if (null != view) {
                if (view.getPageType() == ((TabItem) tabItems.get(index)).type) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
        
        // Button states change only on an actual switch; currentIndex is updated after so the old
        // button can still be found.
        if (index != currentIndex) {
            TabButton button = (TabButton) tabBar.getChildAt(index);
            TabButton oldBtn = (TabButton)tabBar.getChildAt(currentIndex);
            button.showSelectedState();
            oldBtn.showNormalState();
        }
        currentIndex = index;
    }
    
    @Override
    protected final void initContent(Context context) {
        // Only the default tab's page is built up front; the others wait for setState.
        addTabView(defaultIndex);
    }
}
