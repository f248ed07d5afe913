package com.iflytek.inputmethod.setting.expression;

import java.io.Serializable;
import java.util.List;

/**
 * 表情包摘要：网络列表项（来源 2001）或本地已安装的表情包（来源 2002）。
 * 随 Intent 传给详情界面，故可序列化。
 */
public class BaseExpressionSummary implements Serializable {

    /**
     * Keep this value fixed. Java serialization rejects a stream whose value differs, so changing
     * it makes summaries serialized under the old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a String, a primitive or a String array, so the whole object serializes with
     * no extra work.
     */
    private String id;
    private String name;
    private String description;
    private String preview;
    private float version;
    /**
     * Never null: the field starts as an empty array and setImgUrls turns null into an empty
     * array, so callers can read its length without a null check.
     */
    private String[] imgUrls = new String[0];
    private String url;
    private String shareText;
    private String shareUrl;
    private String shareImageUrl;
    private String size;
    private int downCount;
    private String author;
    private String authorUrl;
    private int score;
    private String support;
    /** 来源：2001 网络，2002 本地 */
    private int source;
    /** 状态码，由列表与下载广播设置 */
    private int state;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public String[] getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> urls) {
        // The list is copied into a new array, so later changes to the list do not reach the
        // summary.
        imgUrls = (urls == null) ? new String[0] : urls.toArray(new String[urls.size()]);
    }

    /** 表情包的下载地址 */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Widened to long on return; the stored count is the int passed to setCount.
     */
    public long getCount() {
        return downCount;
    }

    public void setCount(int downCount) {
        this.downCount = downCount;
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

    public void setScore(int score) {
        this.score = score;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
