package com.iflytek.cache.entity;

/**
 * One cached row: its id, data type, time and text content.
 */
public class CacheData
{

    /**
     * id, type and time stay 0, and content null, until set. The setters accept any value.
     */
    private long id;

    private int type;

    private long time;

    private String content;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

}
