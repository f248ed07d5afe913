/*
 * Holds a total and a list of dictionary items that can only be filled through addDictInfo, so
 * getDictInfoList returns null until the first non-null item arrives.
 */
package com.iflytek.business.operation.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载+客户端自定义词库列表
 */
public class NetworkClassDictsInfo extends BasicInfo {
    private int total;
    private List<NetworkClassDictInfoItem> dictInfoList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<NetworkClassDictInfoItem> getDictInfoList() {
        return dictInfoList;
    }

    /**
     * Null items are dropped, and the list is created on the first accepted item; total is set
     * separately and does not follow the list size.
     */
    public void addDictInfo(NetworkClassDictInfoItem dictInfo) {
        if (dictInfo != null) {
            if (dictInfoList == null) {
                dictInfoList = new ArrayList<NetworkClassDictInfoItem>();
            }
            dictInfoList.add(dictInfo);
        }
    }
}
