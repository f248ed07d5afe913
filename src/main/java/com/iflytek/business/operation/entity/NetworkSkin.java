package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * 皮肤从网络上获得的结果包装类
 */
public class NetworkSkin extends BasicInfo {
    /**
     * 皮肤的运营推荐个数
     */
    private int total;

    /**
     * 皮肤推荐项显示的链表
     */
    private ArrayList<NetworkSkinItem> themeItems;


    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setThemeItems(ArrayList<NetworkSkinItem> themeItems) {
        this.themeItems = themeItems;
    }

    public ArrayList<NetworkSkinItem> getThemeItems() {
        return themeItems;
    }

    /**
     * The list is created on the first add. getThemeItems returns null until then, or whatever
     * setThemeItems stored.
     */
    public void addThemeItem(NetworkSkinItem item) {
        if (themeItems == null) {
            themeItems = new ArrayList<NetworkSkinItem>();
        }
        themeItems.add(item);
    }


}
