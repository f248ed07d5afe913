/*
 * Wraps a total and a list of NetworkClassSkinItem entries. The list can be replaced whole through
 * its setter or grown one item at a time, and it stays null until either happens.
 */
package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * 词类皮肤返回数据包装类
 */
public class NetworkClassSkin extends BasicInfo {
    private int total;

    private ArrayList<NetworkClassSkinItem> classThemeItems;


    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return this.total;
    }

    public void setClassThemeItems(ArrayList<NetworkClassSkinItem> classThemeItems) {
        this.classThemeItems = classThemeItems;
    }

    public ArrayList<NetworkClassSkinItem> getClassThemeItems() {
        return classThemeItems;
    }

    /**
     * Creates the list on first use; null items are not filtered out and are stored as given.
     */
    public void addClassThemeItem(NetworkClassSkinItem item) {
        if (classThemeItems == null) {
            classThemeItems = new ArrayList<NetworkClassSkinItem>();
        }
        classThemeItems.add(item);
    }
}
