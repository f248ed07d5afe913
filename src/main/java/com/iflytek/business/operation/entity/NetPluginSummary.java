package com.iflytek.business.operation.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器上的插件：基本描述加上下载信息
 */
public class NetPluginSummary extends BasePluginSummary {
    public static final Parcelable.Creator CREATOR = new NetPluginSummaryCreator();

    private int index;

    private String downloadUrl;

    private int downloadCount;

    private String iconLinkurl;

    private String previewLinkurl;

    private int score;

    private int size;

    public NetPluginSummary() {
    }

    /**
     * Reads in exactly the order and types that writeToParcel writes, after the base class fields.
     * A field added on one side must be added on the other at the same spot.
     */
    public NetPluginSummary(Parcel in) {
        super(in);
        index = in.readInt();
        downloadUrl = in.readString();
        downloadCount = in.readInt();
        iconLinkurl = in.readString();
        previewLinkurl = in.readString();
        score = in.readInt();
        size = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The base class writes first, matching super(in) running first in the Parcel constructor.
        super.writeToParcel(out, flags);
        out.writeInt(index);
        out.writeString(downloadUrl);
        out.writeInt(downloadCount);
        out.writeString(iconLinkurl);
        out.writeString(previewLinkurl);
        out.writeInt(score);
        out.writeInt(size);
    }

    /**
     * index, downloadCount, previewLinkurl, score and size have only setters here, yet they still
     * travel through the parcel.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getIconLinkurl() {
        return iconLinkurl;
    }

    public void setIconLinkurl(String iconLinkurl) {
        this.iconLinkurl = iconLinkurl;
    }

    public void setPreviewLinkurl(String previewLinkurl) {
        this.previewLinkurl = previewLinkurl;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
