/*
 * Holds the descriptive fields of one expression entry as cache data, with a plain getter and
 * setter for each field. Nothing is validated or derived: every setter stores its argument as
 * given and every getter returns the stored value. Strings may therefore be null, and numbers and
 * the flag stay at zero or false until they are set. The type accessors override those of the base
 * class and keep the value in this class's own field.
 */
package com.iflytek.cache.entity;

public class ExpressionInfoCacheData extends CacheData
{
    private String platForm;
    /**
     * Stored as a float, unlike supportVersionMin, which is an int.
     */
    private float version;
    private String name;
    private String author;
    private String preview;
    private String resId;
    private String description;
    private String otherName;
    private String dir;
    private String support;
    private int supportVersionMin;
    /**
     * Read and written only through the overridden getType and setType below.
     */
    private int type;
    private String size;
    /**
     * Exposed as isLand and set through setIsLand.
     */
    private boolean land;
    private String baseDir;
    private String resolution;
    public String getPlatForm()
    {
        return platForm;
    }
    public void setPlatForm(String platForm)
    {
        this.platForm = platForm;
    }
    public float getVersion()
    {
        return version;
    }
    public void setVersion(float version)
    {
        this.version = version;
    }
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    public String getAuthor()
    {
        return author;
    }
    public void setAuthor(String author)
    {
        this.author = author;
    }
    public String getPreview()
    {
        return preview;
    }
    public void setPreview(String preview)
    {
        this.preview = preview;
    }
    public String getResId()
    {
        return resId;
    }
    public void setResId(String resId)
    {
        this.resId = resId;
    }
    public String getDescription()
    {
        return description;
    }
    public void setDescription(String description)
    {
        this.description = description;
    }
    public String getOtherName()
    {
        return otherName;
    }
    public void setOtherName(String otherName)
    {
        this.otherName = otherName;
    }
    public String getDir()
    {
        return dir;
    }
    public void setDir(String dir)
    {
        this.dir = dir;
    }
    public String getSupport()
    {
        return support;
    }
    public void setSupport(String support)
    {
        this.support = support;
    }
    public int getSupportVersionMin()
    {
        return supportVersionMin;
    }
    public void setSupportVersionMin(int supportVersionMin)
    {
        this.supportVersionMin = supportVersionMin;
    }
    
    @Override
    public int getType()
    {
        return type;
    }
    
    @Override
    public void setType(int type)
    {
        this.type = type;
    }
    
    public String getSize()
    {
        return size;
    }
    
    public void setSize(String size)
    {
        this.size = size;
    }
    
    public boolean isLand()
    {
        return land;
    }
    
    public void setIsLand(boolean isLand)
    {
        this.land = isLand;
    }
    
    public String getBaseDir()
    {
        return baseDir;
    }
    
    public void setBaseDir(String baseDir)
    {
        this.baseDir = baseDir;
    }
    
    public String getResolution()
    {
        return resolution;
    }
    
    public void setResolution(String resolution)
    {
        this.resolution = resolution;
    }
    
}
