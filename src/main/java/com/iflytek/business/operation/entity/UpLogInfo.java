package com.iflytek.business.operation.entity;

/**
 * 日志上传结果
 */
public class UpLogInfo extends BasicInfo {
    /**
     * forbidTime is kept as text; nothing here parses it.
     */
    private String forbidTime;

    public String getForbidTime() {
        return forbidTime;
    }

    public void setForbidTime(String forbidTime) {
        this.forbidTime = forbidTime;
    }
}
