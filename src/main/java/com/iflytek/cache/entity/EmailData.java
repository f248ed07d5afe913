package com.iflytek.cache.entity;

/**
 * An email address typed by the user and how many times it was used.
 */
public class EmailData extends CacheData
{

    private int count;

    public EmailData()
    {
    }

    /**
     * Only content and count are set here. id, type and time keep their 0 defaults.
     */
    public EmailData(String content, int count)
    {
        setContent(content);
        this.count = count;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

}
