package com.iflytek.business.operation.entity;

/**
 * 版本升级查询结果
 */
public class UpdateInfo extends BasicInfo {
    /**
     * updateType is null until set; callers must handle null before switching on it.
     */
    private UpdateType updateType;

    private String updateInfo;

    private String updateVersion;

    /**
     * downloadUrl and updateDetail are stored as given and are not checked against updateType.
     */
    private String downloadUrl;

    private String updateDetail;

    /**
     * thirdAssistant and showId are ints, so an unset value reads as 0.
     */
    private int thirdAssistant;

    private int showId;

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

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateDetail() {
        return updateDetail;
    }

    public void setUpdateDetail(String updateDetail) {
        this.updateDetail = updateDetail;
    }

    public int getThirdAssistant() {
        return thirdAssistant;
    }

    public void setThirdAssistant(int thirdAssistant) {
        this.thirdAssistant = thirdAssistant;
    }

    public int getShowId() {
        return showId;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }
}
