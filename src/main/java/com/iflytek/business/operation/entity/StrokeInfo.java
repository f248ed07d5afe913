package com.iflytek.business.operation.entity;

/**
 * 笔画资源查询结果
 */
public class StrokeInfo extends BasicInfo {
    /**
     * linkUrl is stored as given and stays null until set.
     */
    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
