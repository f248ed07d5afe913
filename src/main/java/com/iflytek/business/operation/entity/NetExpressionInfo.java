package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * 网络表情查询结果
 */
public class NetExpressionInfo extends BasicInfo {
    /**
     * count is set on its own and is not taken from the size of the item list.
     */
    private int count;

    private ArrayList<NetExpressionInfoItem> netExpressionInfoItems;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the live list, or null while no item has been added.
     */
    public ArrayList<NetExpressionInfoItem> getNetExpressionInfoItems() {
        return netExpressionInfoItems;
    }

    /**
     * The list is created lazily, and null items are ignored.
     */
    public void addNetExpressionInfoItem(NetExpressionInfoItem item) {
        if (item != null) {
            if (netExpressionInfoItems == null) {
                netExpressionInfoItems = new ArrayList<NetExpressionInfoItem>();
            }
            netExpressionInfoItems.add(item);
        }
    }
}
