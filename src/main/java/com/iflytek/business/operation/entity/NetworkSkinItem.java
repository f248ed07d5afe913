/*
 * Extends the skin entry with author, download, version, statistics, screenshot and sharing
 * details, all in protected fields behind plain accessors. Through inheritance one object carries
 * both the base identifiers and these fields, and it is the element type of NetworkSkin's list.
 */
package com.iflytek.business.operation.entity;

import java.io.Serializable;

public class NetworkSkinItem extends NetworkClassSkinItem implements Serializable {

    //作者
    protected String mAuthor;
    //主页地址(用来作者信息的显示)
    protected String mAuthorUrl;
    //皮肤下载地址
    protected String mDownUrl;
    //版本
    protected float mVersion;
    //下载次数
    protected long mDownCnt;
    //更新时间
    protected String mLastTime;
    //评分
    protected int mScore;
    //导入词类id
    protected long mClassId;
    //皮肤名称
    protected String mSkinName;
    //皮肤大小
    protected String mSize;
    //皮肤分类（最新、最热、运营推荐）
    protected int mType;
    //截图 列表
    protected String[] mImageUrls;
    //分享内容
    protected String mShareText;
    //分享图
    protected String mShareImgUrl;
    //分享地址
    protected String mShareUrl;

    public void setAuthor(String author) {
        this.mAuthor = author;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setDownUrl(String downUrl) {
        this.mDownUrl = downUrl;
    }

    public String getDownUrl() {
        return mDownUrl;
    }

    /**
     * Kept as a float, so 1.10 reads back as 1.1; it cannot hold a dotted multi-part version.
     */
    public void setVersion(float version) {
        this.mVersion = version;
    }

    public float getVersion() {
        return mVersion;
    }

    public void setDownCnt(long downCnt) {
        this.mDownCnt = downCnt;
    }

    public long getDownCnt() {
        return mDownCnt;
    }

    /**
     * Stored as text exactly as supplied, unlike the inherited upload time, which is a long.
     */
    public void setLastTime(String lastTime) {
        this.mLastTime = lastTime;
    }

    public String getLastTime() {
        return mLastTime;
    }

    public void setScore(int score) {
        this.mScore = score;
    }

    public int getScore() {
        return mScore;
    }

    public void setClassId(long classId) {
        this.mClassId = classId;
    }

    public long getClassId() {
        return mClassId;
    }

    public void setSkinName(String skinName) {
        this.mSkinName = skinName;
    }

    public String getSkinName() {
        return mSkinName;
    }

    public void setSize(String size) {
        this.mSize = size;
    }

    public String getSize() {
        return mSize;
    }

    /**
     * Any int is kept; nothing checks it against the inherited TYPE_ constants.
     */
    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * Returns the stored array itself, or null if it was never set, so the caller's changes show
     * up in this object.
     */
    public String[] getImageUrls() {
        return mImageUrls;
    }

    /**
     * Keeps the caller's array reference, not a copy.
     */
    public void setImageUrls(String[] imageUrls) {
        this.mImageUrls = imageUrls;
    }

    public String getShareText() {
        return mShareText;
    }

    public void setShareText(String shareText) {
        this.mShareText = shareText;
    }

    public String getShareImgUrl() {
        return mShareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.mShareImgUrl = shareImgUrl;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.mShareUrl = shareUrl;
    }

    public String getAuthorUrl() {
        return mAuthorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.mAuthorUrl = authorUrl;
    }


}
