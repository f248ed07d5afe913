/*
 * Holds a time string, a count and a list of RecommendItem entries. The count is stored
 * independently and does not change when items are added.
 */
package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * 添加新词列表中使用的从网络上获得的结果包装类
 */
public class RecommendInfo extends BasicInfo {
    /**
     * 运营推荐广告推荐项
     */
    public static final int TYPE_AD = 1;

    /**
     * 保存广告推荐项数据
     */
    private int count;

    /**
     * 保存与服务器交互时间信息，从服务器获得该数据则全部覆盖
     */
    private String time;

    /**
     * Only addRecommendItem fills this list, dropping null items, so the getter may return null.
     */
    private ArrayList<RecommendItem> recommendItems;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<RecommendItem> getRecommendItems() {
        return recommendItems;
    }

    public void addRecommendItem(RecommendItem item) {
        if (item != null) {
            if (recommendItems == null) {
                recommendItems = new ArrayList<RecommendItem>();
            }
            recommendItems.add(item);
        }
    }

}
