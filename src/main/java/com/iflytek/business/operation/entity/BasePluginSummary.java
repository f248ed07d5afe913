package com.iflytek.business.operation.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 插件的基本描述：本地插件与网络插件共有的部分
 */
public class BasePluginSummary implements Parcelable {
    /**
     * Android looks up this field by name when it recreates the object from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new BasePluginSummaryCreator();

    private String id;

    private String name;

    private String desc;

    private String author;

    private int type;

    private float version;

    private int pluginState;

    private int showType;

    private String shareText;

    private int minAppVersion;

    private int supportSdkLevel;

    /**
     * All strings stay null. Parcel writes and reads null strings, so an empty summary still
     * round-trips.
     */
    public BasePluginSummary() {
    }

    /**
     * The read order must match writeToParcel field for field. A field added to one side must be
     * added to the other at the same position.
     */
    public BasePluginSummary(Parcel in) {
        id = in.readString();
        name = in.readString();
        desc = in.readString();
        author = in.readString();
        type = in.readInt();
        version = in.readFloat();
        pluginState = in.readInt();
        showType = in.readInt();
        shareText = in.readString();
        minAppVersion = in.readInt();
        supportSdkLevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(desc);
        out.writeString(author);
        out.writeInt(type);
        out.writeFloat(version);
        out.writeInt(pluginState);
        out.writeInt(showType);
        out.writeString(shareText);
        out.writeInt(minAppVersion);
        out.writeInt(supportSdkLevel);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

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

    /**
     * 状态位：1 已安装，1 << 13 有更新
     */
    public int getPluginState() {
        return pluginState;
    }

    public void setPluginState(int pluginState) {
        this.pluginState = pluginState;
    }

    /**
     * 1 表示列表中的分组标题
     */
    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * 插件要求的最低应用版本号
     */
    public int getMinAppVersion() {
        return minAppVersion;
    }

    public void setMinAppVersion(int minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    /**
     * 插件要求的最低系统版本
     */
    public int getSupportSdkLevel() {
        return supportSdkLevel;
    }

    public void setSupportSdkLevel(int supportSdkLevel) {
        this.supportSdkLevel = supportSdkLevel;
    }

    public boolean isInstalled() {
        // Only bit 0 is tested, so the update flag does not matter. For example, 8193 (1 | 1 <<
        // 13) is installed, while 8192 is not.
        return (pluginState & 1) == 1;
    }
}
