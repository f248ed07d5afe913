package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * 适配配置查询结果
 */
public class AdapterResultInfo extends BasicInfo {
    private ArrayList<AdapterResultInfoItem> adapterResultInfo;

    /**
     * Null until the first non-null item is added, so callers get null rather than an empty list.
     */
    public ArrayList<AdapterResultInfoItem> getAdapterResultInfo() {
        return adapterResultInfo;
    }

    /**
     * The list is created lazily, and null items are ignored.
     */
    public void addAdapterResultInfo(AdapterResultInfoItem item) {
        if (item != null) {
            if (adapterResultInfo == null) {
                adapterResultInfo = new ArrayList<AdapterResultInfoItem>();
            }
            adapterResultInfo.add(item);
        }
    }
}
