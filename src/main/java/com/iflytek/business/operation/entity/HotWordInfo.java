package com.iflytek.business.operation.entity;

/**
 * 热词更新查询结果
 */
public class HotWordInfo extends BasicInfo {
    private String time;

    private String linkUrl;

    private String upgradeInfo;

    /**
     * showId is 0 when never set, and the string fields are then null.
     */
    private int showId;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(String upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    public int getShowId() {
        return showId;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }
}
