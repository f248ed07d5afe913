/*
 * Wraps a time string and a list of RecommendClassItem entries. There is no setter for the list,
 * so addRecommendClassItem is the only way to fill it: it skips null and builds the list on first
 * use, and until then getRecommendClassItems returns null.
 */
package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 *词类包装类。
 */
public class RecommendClassInfo extends BasicInfo {

    /**
     * 保存与服务器交互新词库的时间信息，从服务器获得该数据则全部覆盖
     */
    private String time;
    /**
     * 保存词类推荐信息数据
     */
    private ArrayList<RecommendClassItem> recommendClassItems;


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<RecommendClassItem> getRecommendClassItems() {
        return recommendClassItems;
    }


    public void addRecommendClassItem(RecommendClassItem item) {
        if (item != null) {
            if (recommendClassItems == null) {
                recommendClassItems = new ArrayList<RecommendClassItem>();
            }
            recommendClassItems.add(item);
        }
    }


}
