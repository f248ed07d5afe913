package com.iflytek.business.operation.entity;

/**
 * 关于信息
 */
public class AboutInfo extends BasicInfo {
    /**
     * Every field stays null until set.
     */
    private String time;

    private String title;

    private String linkUrl;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
