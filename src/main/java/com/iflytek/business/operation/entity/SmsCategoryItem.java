package com.iflytek.business.operation.entity;

/**
 * 一个短信模板分类
 */
public class SmsCategoryItem {
    /**
     * classId is an int here, as it is in SmsItem.
     */
    private int classId;

    private String title;

    private String content;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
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
}
