package com.iflytek.business.operation.entity;

/**
 * 一个标签的高亮提示
 */
public class NetTabLightDataItem {
    /**
     * All four values, expire included, are kept as text; this class neither parses nor checks
     * them.
     */
    private String coord;

    private String expire;

    private String light;

    private String text;

    public String getCoord() {
        return coord;
    }

    public void setCoord(String coord) {
        this.coord = coord;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getLight() {
        return light;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
