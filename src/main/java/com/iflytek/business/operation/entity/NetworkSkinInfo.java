package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * 网络皮肤查询结果
 */
public class NetworkSkinInfo extends BasicInfo {
    /**
     * total is set apart from skinInfoList and need not equal its size.
     */
    private int total;

    private ArrayList<NetworkSkinInfoItem> skinInfoList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the live list, or null while addSkinInfoList has not stored an item.
     */
    public ArrayList<NetworkSkinInfoItem> getSkinInfoList() {
        return skinInfoList;
    }

    /**
     * The list is created lazily, and null items are ignored.
     */
    public void addSkinInfoList(NetworkSkinInfoItem item) {
        if (item != null) {
            if (skinInfoList == null) {
                skinInfoList = new ArrayList<NetworkSkinInfoItem>();
            }
            skinInfoList.add(item);
        }
    }
}
