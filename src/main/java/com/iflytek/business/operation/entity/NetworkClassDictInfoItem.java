package com.iflytek.business.operation.entity;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;

/**
 * 服务器上的一个分类词库：词库信息来自服务器应答，另有下载地址与列表位置
 */
public class NetworkClassDictInfoItem extends ClassDictInfo {
    private int index;

    private String dictId;

    private String dictName;

    /**
     * dictAuthor and dictUpdateTime are stored through setters but have no getter in this class.
     */
    private String dictAuthor;

    private String dictDescription;

    private String dictExamples;

    private String dictCategory;

    private int dictSize;

    private String dictUpdateTime;

    /**
     * dictSize and dictVersion are ints, so an unset value reads as 0 rather than null.
     */
    private int dictVersion;

    private String downloadUrl;

    /**
     * 在服务器列表中的序号，下一页从此之后取
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    @Override
    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public void setDictAuthor(String dictAuthor) {
        this.dictAuthor = dictAuthor;
    }

    @Override
    public String getDictDescription() {
        return dictDescription;
    }

    public void setDictDescription(String dictDescription) {
        this.dictDescription = dictDescription;
    }

    @Override
    public String getDictExamples() {
        return dictExamples;
    }

    public void setDictExamples(String dictExamples) {
        this.dictExamples = dictExamples;
    }

    @Override
    public String getDictCategory() {
        return dictCategory;
    }

    public void setDictCategory(String dictCategory) {
        this.dictCategory = dictCategory;
    }

    @Override
    public int getDictSize() {
        return dictSize;
    }

    public void setDictSize(int dictSize) {
        this.dictSize = dictSize;
    }

    public void setDictUpdateTime(String dictUpdateTime) {
        this.dictUpdateTime = dictUpdateTime;
    }

    @Override
    public int getDictVersion() {
        return dictVersion;
    }

    public void setDictVersion(int dictVersion) {
        this.dictVersion = dictVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
