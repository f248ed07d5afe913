/*
 * Serializable bean for one skin entry, holding identifiers, class name and type, preview address,
 * description and upload time in protected fields with plain getters and setters. Nothing in this
 * class reads the long and TYPE_ constants, so any use of them lies with callers. NetworkSkinItem
 * extends this class, so these protected fields are also part of that subclass.
 */
package com.iflytek.business.operation.entity;

import java.io.Serializable;

public class NetworkClassSkinItem implements Serializable {

    /**
     * 词类皮肤
     */
    public static final long CLASS_THEME = 6103l;


    /**
     * 词类推荐皮肤
     */
    public static final long CLASS_RECOMMEND_THEME = 6102l;

    /**
     * 皮肤排行--》近期
     */
    public static final long CLASS_RANK_THEME = 6104l;

    // 最热
    public static final int TYPE_HOT = 1;
    //运营推荐
    public static final int TYPE_RECOMMEND = 2;
    //最新
    public static final int TYPE_NEW = 3;

    /**
     * Zero is also what an unassigned int field holds, so a type field that was never set already
     * matches this value.
     */
    public static final int TYPE_DEFAULT = 0;

    /**
     * Starts at 2002 rather than zero, so getShowId returns that value unless setShowId is called.
     */
    protected int mShowId = 2002;
    protected String mResId;
    protected String mClassName;

    //item  主键id
    protected long mNetId;
    protected String mPreUrl;
    //不同词类的分类
    protected int mClassType;
    //皮肤描述
    protected String mSkinDesc;
    //上传时间
    protected long mUpTime;

    /**
     * Leaves every field at its Java default except mShowId, which keeps its initializer.
     */
    public NetworkClassSkinItem() {
    }

    public void setShowId(int showId) {
        mShowId = showId;
    }

    public int getShowId() {
        return mShowId;
    }

    public void setResId(String resId) {
        mResId = resId;
    }

    public String getResId() {
        return mResId;
    }

    public void setClassName(String className) {
        mClassName = className;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setNetId(long netId) {
        mNetId = netId;
    }

    public long getNetId() {
        return mNetId;
    }

    public void setPreUrl(String url) {
        mPreUrl = url;
    }

    public String getPreUrl() {
        return mPreUrl;
    }

    public void setClassType(int classType) {
        mClassType = classType;
    }

    public int getClassType() {
        return mClassType;
    }

    public void setSkinDesc(String skinDesc) {
        mSkinDesc = skinDesc;
    }

    public String getSkinDesc() {
        return mSkinDesc;
    }

    public long getUpTime() {
        return mUpTime;
    }

    public void setUpTime(long mUpTime) {
        this.mUpTime = mUpTime;
    }
}
