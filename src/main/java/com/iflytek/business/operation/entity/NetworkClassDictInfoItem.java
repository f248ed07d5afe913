package com.iflytek.business.operation.entity;

/**
 * 一个网络分类词库
 */
public class NetworkClassDictInfoItem {
    private int index;

    private String dictAuthor;

    private String dictDescription;

    private String dictId;

    private String dictName;

    private String dictExamples;

    private String dictCategory;

    private int dictSize;

    private String dictUpdateTime;

    private String downloadUrl;

    private int dictVersion;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDictAuthor() {
        return dictAuthor;
    }

    public void setDictAuthor(String dictAuthor) {
        this.dictAuthor = dictAuthor;
    }

    public String getDictDescription() {
        return dictDescription;
    }

    public void setDictDescription(String dictDescription) {
        this.dictDescription = dictDescription;
    }

    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public String getDictExamples() {
        return dictExamples;
    }

    public void setDictExamples(String dictExamples) {
        this.dictExamples = dictExamples;
    }

    public String getDictCategory() {
        return dictCategory;
    }

    public void setDictCategory(String dictCategory) {
        this.dictCategory = dictCategory;
    }

    public int getDictSize() {
        return dictSize;
    }

    public void setDictSize(int dictSize) {
        this.dictSize = dictSize;
    }

    public String getDictUpdateTime() {
        return dictUpdateTime;
    }

    public void setDictUpdateTime(String dictUpdateTime) {
        this.dictUpdateTime = dictUpdateTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getDictVersion() {
        return dictVersion;
    }

    public void setDictVersion(int dictVersion) {
        this.dictVersion = dictVersion;
    }
}
