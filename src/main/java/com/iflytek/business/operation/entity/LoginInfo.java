package com.iflytek.business.operation.entity;

/**
 * 登录结果
 */
public class LoginInfo extends BasicInfo {
    private String sid;

    /**
     * These three times are kept as strings and are not parsed here.
     */
    private String lastContactUpTime;

    private String lastUserWordUpTime;

    private String lastSettingUpTime;

    /**
     * False until set.
     */
    private boolean personal;

    /**
     * Separate from desc in BasicInfo; the two are set independently.
     */
    private String failureDescription;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getLastContactUpTime() {
        return lastContactUpTime;
    }

    public void setLastContactUpTime(String lastContactUpTime) {
        this.lastContactUpTime = lastContactUpTime;
    }

    public String getLastUserWordUpTime() {
        return lastUserWordUpTime;
    }

    public void setLastUserWordUpTime(String lastUserWordUpTime) {
        this.lastUserWordUpTime = lastUserWordUpTime;
    }

    public String getLastSettingUpTime() {
        return lastSettingUpTime;
    }

    public void setLastSettingUpTime(String lastSettingUpTime) {
        this.lastSettingUpTime = lastSettingUpTime;
    }

    public boolean isPersonal() {
        return personal;
    }

    public void setIsPersonal(boolean personal) {
        this.personal = personal;
    }

    public String getFailureDescription() {
        return failureDescription;
    }

    public void setFailureDescription(String failureDescription) {
        this.failureDescription = failureDescription;
    }
}
