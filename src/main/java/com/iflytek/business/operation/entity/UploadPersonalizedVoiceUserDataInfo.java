package com.iflytek.business.operation.entity;

/**
 * 个性化语音数据上传结果
 */
public class UploadPersonalizedVoiceUserDataInfo extends BasicInfo {
    /**
     * updateTime is kept as text; nothing here parses it.
     */
    private String updateTime;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
