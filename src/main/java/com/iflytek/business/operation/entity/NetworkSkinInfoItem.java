package com.iflytek.business.operation.entity;

/**
 * 一个网络皮肤
 */
public class NetworkSkinInfoItem {
    /**
     * Holds one skin of the reply; setters store values as given, with no checks.
     */
    private int id;

    private String name;

    private String author;

    private String desc;

    private String fileName;

    private String imageUrl;

    private String skinUrl;

    /**
     * version is text, so any ordering of versions falls to the caller; nothing here compares
     * them.
     */
    private String version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSkinUrl() {
        return skinUrl;
    }

    public void setSkinUrl(String skinUrl) {
        this.skinUrl = skinUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
