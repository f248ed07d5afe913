package com.iflytek.cache.entity;

/**
 * One expression image of an installed expression package.
 */
public class ExpressionCacheData extends CacheData
{

    private String resId;

    private String dir;

    private boolean land;

    private String mImagePath;

    private long imageSize;

    private long imageStartIndex;

    private String mMapping;

    private String title;

    private String tag;

    public String getResId()
    {
        return resId;
    }

    public void setResId(String resId)
    {
        this.resId = resId;
    }

    public String getDir()
    {
        return dir;
    }

    public void setDir(String dir)
    {
        this.dir = dir;
    }

    public boolean isLand()
    {
        return land;
    }

    public void setLand(boolean land)
    {
        this.land = land;
    }

    /**
     * The getter is getmImagePath while the setter is setImagePath. Tools that pair get/set by
     * name see two separate properties.
     */
    public String getmImagePath()
    {
        return mImagePath;
    }

    public void setImagePath(String imagePath)
    {
        this.mImagePath = imagePath;
    }

    public long getImageSize()
    {
        return imageSize;
    }

    public void setImageSize(long imageSize)
    {
        this.imageSize = imageSize;
    }

    public long getImageStartIndex()
    {
        return imageStartIndex;
    }

    public void setImageStartIndex(long imageStartIndex)
    {
        this.imageStartIndex = imageStartIndex;
    }

    /**
     * Same mismatch as the image path: getmMapping pairs with setMapping.
     */
    public String getmMapping()
    {
        return mMapping;
    }

    public void setMapping(String mapping)
    {
        this.mMapping = mapping;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

}
