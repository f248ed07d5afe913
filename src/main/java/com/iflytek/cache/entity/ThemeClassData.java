package com.iflytek.cache.entity;

/**
 * A theme class from the server: its server id and last update time.
 */
public class ThemeClassData extends CacheData
{

    /**
     * Both values are stored as given, with no check for zero or negative ids or times.
     */
    private long netId;

    private long upTime;

    public long getNetId()
    {
        return netId;
    }

    public void setNetId(long netId)
    {
        this.netId = netId;
    }

    public long getUpTime()
    {
        return upTime;
    }

    public void setUpTime(long upTime)
    {
        this.upTime = upTime;
    }

}
