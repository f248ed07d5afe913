package com.iflytek.business.operation.entity;

/**
 * 一项适配配置
 */
public class AdapterResultInfoItem {
    /**
     * A plain value holder: type and version are 0 and the strings null until set.
     */
    private int type;

    private float version;

    private String url;

    private String desc;

    private String region;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRegion() {
        return region;
    }
}
