package com.iflytek.business.operation.entity;

/**
 * 一个热词
 */
public class HotWordDetailsInfoItem {
    private String name;

    /**
     * An Integer, so it can be null. Unboxing a null to int throws NullPointerException.
     */
    private Integer typeId;

    private String typeName;

    private String desc;

    private String updateTime;

    private String linkUrl;

    private String imageUrl;

    /**
     * False until set.
     */
    private boolean appUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isAppUrl() {
        return appUrl;
    }

    public void setIsAppUrl(boolean appUrl) {
        this.appUrl = appUrl;
    }
}
