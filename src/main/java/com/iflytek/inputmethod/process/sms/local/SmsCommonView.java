/*
 * A pull-to-refresh list of fixed common phrases read from a string array resource. Each string is
 * wrapped in an SmsItem, and the view acts as the SmsItemSource for its own adapter. Page type 2
 * is the type of the first sub-tab in the local phrase tab, which shows this list.
 */
package com.iflytek.inputmethod.process.sms.local;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.business.operation.entity.SmsItem;
import com.iflytek.inputmethod.process.sms.DropListView;

import java.util.ArrayList;

import unnamed.ManagedView;
import unnamed.ArrayRes;
import unnamed.SpeechUiCallback;
import unnamed.SmsItemAdapter;
import unnamed.SmsItemSource;

/**
 * 常用短语内容
 */
public class SmsCommonView extends DropListView implements ManagedView, AdapterView.OnItemClickListener, SmsItemSource {
   
    /**
     * 回调监听
     */
    private SpeechUiCallback listener;  
   
    // 内容项
    private ArrayList items;
    
    /**
     * super(context) has already run DropListView's private header setup. This separate initHeader
     * override fills the list, so it must come after the listener is stored.
     */
    public SmsCommonView(Context context, SpeechUiCallback listener) {
        super(context);
        this.listener = listener;
        initHeader(context);
    }
    
    @Override
    public final View getView() {
        return this;
    }
    
    @Override
    public final int getPageType() {
        return 2;
    }
    
    @Override
    public final void initHeader(Context context) {       
        // A fresh list on each call, one SmsItem per resource string in array order.
        items = new ArrayList();
        String[] array = context.getResources().getStringArray(
                ArrayRes.X);
        int count = array.length;
        for (int i = 0; i < count; i++) {
            SmsItem item = new SmsItem();
            item.setContent(array[i]);
            items.add(item);
        }
        
        // The adapter gets the item count and this view as the source of item data.
        SmsItemAdapter adapter = new SmsItemAdapter(context, items.size(), this);
        setAdapter(adapter);
        setDivider(null);
        setOnItemClickListener(this);
    }
    
    @Override
    public final boolean isItemSelectable(int index) {        
        return false;
    }
           
    @Override
    public final String getItemContent(int index) {
        // Returns null when the items list or the entry is null. An index outside the list makes
        // ArrayList.get throw.
        String content = null;
        if (null != items) {
            SmsItem item = (SmsItem)items.get(index);
            if (null != item) {
                content = item.getContent();
            }
        }
        return content;
    }
    
    @Override
    public final int getItemCount() {
        // Reports 0 before initHeader has built the list.
        return items != null ? items.size() : 0;
    }
    
    @Override
    public final void onItemShown(int index) {
        
    }
    
    @Override
    public final void onItemHidden(int index) {
        
    }
    
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Position 0 is the pull header, so list positions are shifted by one: tapping the first
        // phrase gives position 1 and item index 0.
        int i = position - 1;
        if (i < items.size()) {
            SmsItem item = (SmsItem) items.get(i);
            String text = null;
            if (null != item) {
                text = item.getContent();
                if (null != listener) {
                    SpeechUiCallback callback = listener;
                }
            }
        }
    }
   
}
