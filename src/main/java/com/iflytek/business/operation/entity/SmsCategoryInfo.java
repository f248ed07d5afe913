package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * 短信模板分类查询结果
 */
public class SmsCategoryInfo extends BasicInfo {
    private ArrayList<SmsCategoryItem> smsCategoryItems;

    /**
     * Returns the live list, or null while addSmsCategoryItem has not stored an item.
     */
    public ArrayList<SmsCategoryItem> getSmsCategoryItems() {
        return smsCategoryItems;
    }

    /**
     * The list is created lazily, and null items are ignored.
     */
    public void addSmsCategoryItem(SmsCategoryItem item) {
        if (item != null) {
            if (smsCategoryItems == null) {
                smsCategoryItems = new ArrayList<SmsCategoryItem>();
            }
            smsCategoryItems.add(item);
        }
    }
}
