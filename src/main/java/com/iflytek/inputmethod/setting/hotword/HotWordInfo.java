package com.iflytek.inputmethod.setting.hotword;

import com.iflytek.business.operation.entity.HotWordDetailsInfoItem;

/**
 * One row of the hot word list: a class header (only its name is set) or a hot word from the
 * server's details list.
 */
public class HotWordInfo {

    public enum HotWordType {
        Class, Normal
    }

    private HotWordType type;
    private String name;
    private String desc;
    private String imageUrl;
    private String linkUrl;
    private String updateTime;
    private boolean appUrl;

    /**
     * Used for class header rows. The caller sets the type and name; the other strings stay null
     * and appUrl stays false.
     */
    public HotWordInfo() {
    }

    /**
     * Values are copied from the item when the row is built, so later changes to the item do not
     * show here. The type comes from the caller, not from the item.
     */
    public HotWordInfo(HotWordDetailsInfoItem item, HotWordType type) {
        this.type = type;
        name = item.getName();
        desc = item.getDesc();
        imageUrl = item.getImageUrl();
        linkUrl = item.getLinkUrl();
        updateTime = item.getUpdateTime();
        appUrl = item.isAppUrl();
    }

    public HotWordType getType() {
        return type;
    }

    public void setType(HotWordType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /** The link is an app to download rather than a page to open. */
    public boolean isAppUrl() {
        return appUrl;
    }
}
