package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * 短信模板查询结果
 */
public class SmsInfo extends BasicInfo {
    /**
     * total is set separately and need not equal the size of smsItems.
     */
    private int total;

    private ArrayList<SmsItem> smsItems;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the live list, or null before the first addSmsItem.
     */
    public ArrayList<SmsItem> getSmsItems() {
        return smsItems;
    }

    /**
     * The list is created lazily, and null items are ignored.
     */
    public void addSmsItem(SmsItem item) {
        if (item != null) {
            if (smsItems == null) {
                smsItems = new ArrayList<SmsItem>();
            }
            smsItems.add(item);
        }
    }
}
