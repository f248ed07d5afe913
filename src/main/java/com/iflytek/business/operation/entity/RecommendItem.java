package com.iflytek.business.operation.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 一个推荐应用；图标同时以位图和 PNG 字节保存，缓存表存的是字节
 */
public class RecommendItem {
    private int id;

    private String title;

    private String summary;

    private String linkUrl;

    private String logoUrl;

    private String pkgName;

    private String pkgSize;

    private String version;

    private String sortNo;

    /**
     * downloadCount, grade and appRecommendType are boxed, so they can be null, which is distinct
     * from 0.
     */
    private Integer downloadCount;

    private Integer grade;

    private Integer appRecommendType;

    private boolean showed;

    private boolean posFixed;

    /**
     * bitmap and bitmapBytes hold the same icon. Each setter clears the other field, so the other
     * getter rebuilds it from the new value instead of returning a stale one.
     */
    private Bitmap bitmap;

    private byte[] bitmapBytes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(String pkgSize) {
        this.pkgSize = pkgSize;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public Integer getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(Integer downloadCount) {
        this.downloadCount = downloadCount;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public Integer getAppRecommendType() {
        return appRecommendType;
    }

    public void setAppRecommendType(Integer appRecommendType) {
        this.appRecommendType = appRecommendType;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public boolean isPosFixed() {
        return posFixed;
    }

    public void setPosFixed(boolean posFixed) {
        this.posFixed = posFixed;
    }

    /**
     * 只有字节时，第一次取用才解出位图
     */
    public Bitmap getBitmap() {
        // An empty array yields no bitmap here, while getBitmapBytes still returns that empty
        // array.
        if (bitmap == null && bitmapBytes != null && bitmapBytes.length > 0) {
            // decodeByteArray returns null for bytes it cannot decode; the field then stays null
            // and the next call tries again.
            bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.bitmapBytes = null;
    }

    /**
     * 位图的 PNG 字节，没有图标时为 null
     */
    public byte[] getBitmapBytes() {
        if (bitmapBytes == null && bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            bitmapBytes = out.toByteArray();
        }
        return bitmapBytes;
    }

    public void setBitmaoBytes(byte[] bytes) {
        this.bitmapBytes = bytes;
        this.bitmap = null;
    }
}
