package com.iflytek.business.operation.entity;

/**
 * 离线语音资源查询结果
 */
public class AitalkInfo extends BasicInfo {
    private String downUrl;

    private String updateDesc;

    /**
     * versionCode is 0 when never set, and downUrl and updateDesc are then null.
     */
    private int versionCode;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
