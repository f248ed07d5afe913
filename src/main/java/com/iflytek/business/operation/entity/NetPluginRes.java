package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * 网络插件查询结果
 */
public class NetPluginRes extends BasicInfo {
    /**
     * total is set separately and need not match the number of summaries held.
     */
    private int total;

    private ArrayList<NetPluginSummary> netPluginInfos;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the live list, or null until addPluginInfo has stored an item.
     */
    public ArrayList<NetPluginSummary> getNetPluginInfos() {
        return netPluginInfos;
    }

    /**
     * The list is created lazily, and null items are ignored.
     */
    public void addPluginInfo(NetPluginSummary item) {
        if (item != null) {
            if (netPluginInfos == null) {
                netPluginInfos = new ArrayList<NetPluginSummary>();
            }
            netPluginInfos.add(item);
        }
    }
}
