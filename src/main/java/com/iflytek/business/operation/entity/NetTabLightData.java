package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * 设置页标签高亮提示
 */
public class NetTabLightData extends BasicInfo {
    private ArrayList<NetTabLightDataItem> netTabLightItems;

    /**
     * Returns the live list, or null while nothing has been added; null items never enter it.
     */
    public ArrayList<NetTabLightDataItem> getNetTabLightItems() {
        return netTabLightItems;
    }

    /**
     * The list is created lazily, and null items are ignored.
     */
    public void addNetTabLightItem(NetTabLightDataItem item) {
        if (item != null) {
            if (netTabLightItems == null) {
                netTabLightItems = new ArrayList<NetTabLightDataItem>();
            }
            netTabLightItems.add(item);
        }
    }
}
