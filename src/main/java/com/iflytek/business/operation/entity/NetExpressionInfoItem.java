package com.iflytek.business.operation.entity;

import java.util.Arrays;
import java.util.List;

/**
 * 一个网络表情包
 */
public class NetExpressionInfoItem {
    /**
     * Holds one entry of the reply; every setter stores its value as given, with no checks.
     */
    private int id;

    private String resId;

    private String name;

    private String preUrl;

    private String author;

    private String authorUrl;

    private String desc;

    private String detail;

    private String linkUrl;

    /**
     * The array is kept by reference, so later changes the caller makes to it show through
     * getImgUrls.
     */
    private String[] imgUrls;

    /**
     * version is a float here, while the skin item keeps its version as text.
     */
    private float version;

    private int downCount;

    /**
     * uptime and size stay text as received; nothing in this class parses them.
     */
    private String uptime;

    private int score;

    private String size;

    private int attritype;

    private String shareText;

    private String shareUrl;

    private String shareImageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreUrl() {
        return preUrl;
    }

    public void setPreUrl(String preUrl) {
        this.preUrl = preUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Arrays.asList gives a fixed-size view backed by the array: set writes into the stored array,
     * while add or remove throw UnsupportedOperationException. Null stays null.
     */
    public List<String> getImgUrls() {
        return imgUrls == null ? null : Arrays.asList(imgUrls);
    }

    public void setImgUrls(String[] imgUrls) {
        this.imgUrls = imgUrls;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public int getDownCount() {
        return downCount;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getAttritype() {
        return attritype;
    }

    public void setAttritype(int attritype) {
        this.attritype = attritype;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }
}
