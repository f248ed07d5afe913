/*
 * Wraps one recommended item so it can pass through the generic cache table code as cache data.
 */
package com.iflytek.cache.entity;

import com.iflytek.business.operation.entity.RecommendItem;

public class AppData extends CacheData
{

    private RecommendItem item;
    
    public RecommendItem getItem()
    {
        return item;
    }

    public void setItem(RecommendItem item)
    {
        this.item = item;
    }
    
}
