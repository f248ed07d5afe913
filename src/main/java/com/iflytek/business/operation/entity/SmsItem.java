package com.iflytek.business.operation.entity;

/**
 * 一条短信模板
 */
public class SmsItem {
    /**
     * id, classId and refreshTime have no setters, so only the seven-argument constructor sets
     * them; the no-argument constructor leaves them at 0.
     */
    private int id;

    private String title;

    private String content;

    private int classId;

    /**
     * catergoryId is a long, while classId is an int.
     */
    private long catergoryId;

    /**
     * validPeriod is stored as given; nothing here checks it against refreshTime.
     */
    private long validPeriod;

    /**
     * 存入数据库的时间
     */
    private long refreshTime;

    public SmsItem() {
    }

    public SmsItem(int id, String title, String content, int classId, long catergoryId, long validPeriod,
            long refreshTime) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.classId = classId;
        this.catergoryId = catergoryId;
        this.validPeriod = validPeriod;
        this.refreshTime = refreshTime;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getClassId() {
        return classId;
    }

    public long getCatergoryId() {
        return catergoryId;
    }

    public void setCatergoryId(long catergoryId) {
        this.catergoryId = catergoryId;
    }

    public long getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(long validPeriod) {
        this.validPeriod = validPeriod;
    }

    public long getRefreshTime() {
        return refreshTime;
    }
}
