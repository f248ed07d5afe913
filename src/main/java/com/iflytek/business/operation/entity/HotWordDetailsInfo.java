package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * 热词详情查询结果
 */
public class HotWordDetailsInfo extends BasicInfo {
    private String time;

    private ArrayList<HotWordDetailsInfoItem> hotWordDetailsInfoItems;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Null until the first non-null item is added; an empty list is never returned.
     */
    public ArrayList<HotWordDetailsInfoItem> getHotWordDetailsInfoItems() {
        return hotWordDetailsInfoItems;
    }

    /**
     * The list is created lazily, and null items are ignored.
     */
    public void addHotWordDetailsInfoItem(HotWordDetailsInfoItem item) {
        if (item != null) {
            if (hotWordDetailsInfoItems == null) {
                hotWordDetailsInfoItems = new ArrayList<HotWordDetailsInfoItem>();
            }
            hotWordDetailsInfoItems.add(item);
        }
    }
}
