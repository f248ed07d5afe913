package com.iflytek.business.operation.entity;

/**
 * 一个推荐分类
 */
public class RecommendClassItem {
    /**
     * classId and parentId are text ids; nothing here checks that parentId names an existing
     * class.
     */
    private String classId;

    private String logoUrl;

    private String parentId;

    private String summary;

    private String title;

    /**
     * advertisement is a primitive boolean, so an item never marked reads as false.
     */
    private boolean advertisement;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(boolean advertisement) {
        this.advertisement = advertisement;
    }
}
