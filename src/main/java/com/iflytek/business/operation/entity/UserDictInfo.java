/*
 * Stores a user-dictionary download address and a time string as plain text with getters and
 * setters; the class performs no comparison or validation of either value.
 */
package com.iflytek.business.operation.entity;

public class UserDictInfo extends BasicInfo {
    /**
     * 用户词库固定下载地址
     */
    protected String mDictUrl;

    /**
     * 用户词库是否有更新 空或者相等则没有
     */
    protected String mDictTime;

    public UserDictInfo() {
    }

    public String getDictUrl() {
        return mDictUrl;
    }

    public void setDictUrl(String url) {
        mDictUrl = url;
    }

    public String getDictTime() {
        return mDictTime;
    }

    public void setDictTime(String time) {
        mDictTime = time;
    }
}
