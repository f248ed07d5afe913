package com.iflytek.business.operation.entity;

/**
 * 心跳协议（运行配置）结果
 */
public class RunConfigInfo extends BasicInfo {
    /**
     * Holds the heartbeat reply. Every field stays null or 0 until its setter runs, and setters
     * store values as given.
     */
    private String userInfo;

    private String adsTitle;

    private String adsContent;

    private String sysMessage;

    private String sid;

    private String uid;

    /**
     * updateType is null until set, so callers must check for null before switching on it.
     */
    private UpdateType updateType;

    private String updateInfo;

    private String updateVesion;

    private String downloadUrl;

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getAdsTitle() {
        return adsTitle;
    }

    public void setAdsTitle(String adsTitle) {
        this.adsTitle = adsTitle;
    }

    public String getAdsContent() {
        return adsContent;
    }

    public void setAdsContent(String adsContent) {
        this.adsContent = adsContent;
    }

    public String getSysMessage() {
        return sysMessage;
    }

    public void setSysMessage(String sysMessage) {
        this.sysMessage = sysMessage;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public void setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getUpdateVesion() {
        return updateVesion;
    }

    public void setUpdateVesion(String updateVesion) {
        this.updateVesion = updateVesion;
    }

    /**
     * downloadUrl and updateVesion are plain text and are not checked against updateType here.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
