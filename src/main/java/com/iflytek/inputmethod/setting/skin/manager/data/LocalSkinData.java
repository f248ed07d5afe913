/*
 * Extends the base skin record with a local file path, a directory path and a replace mode, all
 * copied from a ThemeData. The four-argument constructor copies replaceMode before it calls
 * setFlags, so the overridden setFlags ORs 0x400 or 0x100 into the flags. The three-argument
 * constructor never calls setFlags and leaves flags at -1. Instances sort by descending flags and
 * then by extraData. getUseState and getTrialState each read one bit of those flags.
 */
package com.iflytek.inputmethod.setting.skin.manager.data;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfo.LayoutSupport;

import unnamed.SkinFlags;
import unnamed.ThemeData;

public class LocalSkinData extends BaseSkinData implements Comparable{
    protected String filePath;
    protected String dirPath;//只是标识一个文件的路径，不能表示文件实际存在
    protected int replaceMode;

    public LocalSkinData()
    {
        
    }
    /**
     * 批量初始化，大致流程类似
     */
    public LocalSkinData(ThemeData themeData, 
                          String extraData, int priority, int flags)
    {
        setAuthor(themeData.getAuthor());
        // Must come before setFlags below, because setFlags reads replaceMode to choose the bit to
        // add; in the reverse order it would see the default 0 and add nothing.
        replaceMode = themeData.replaceMode;
        setSkinDesc(themeData.getDescription());
        setExtraData(extraData);
        setPriority(priority);
        //BaseSkinData
        setFlags(flags);
        setResId(themeData.getId());
        setSkinName(themeData.getName());
        setVersion(themeData.getVersion());
        //LocalSkinData
        dirPath = themeData.getLocation();
        filePath = themeData.getPath();
    }
    /**
     * 设置默认的数据
     */
    public LocalSkinData(ThemeData themeData, 
                          String extraData, int priority)
    {
        // Never calls setFlags, so flags keep the -1 default, with every bit set.
        setAuthor(themeData.getAuthor());
        setReplaceMode(themeData.replaceMode);
        setSkinDesc(themeData.getDescription());
        setExtraData(extraData);
        setPriority(priority);
        setResId(themeData.getId());
        setSkinName(themeData.getName());
        setVersion(themeData.getVersion());
        //LocalSkinData
        dirPath = themeData.getLocation();
        filePath = themeData.getPath();
    }
    public final int compareSkin(LocalSkinData compareSkin)
    {
        int compareResult;
        // Higher flags sort first; e.g. 0x500 against 0x100 gives -1, which places this skin
        // earlier in an ascending sort. Equal flags fall through to string order of extraData, so
        // this object's extraData must be non-null there.
        if (getFlags() > compareSkin.getFlags())
        {
            compareResult = -1;
        }
        else if (getFlags() < compareSkin.getFlags())
        {
            compareResult = 1;
        }
        else
        {
            compareResult = getExtraData().compareTo(compareSkin.getExtraData());
        }
        return compareResult;
    }
    /**
     * 是否为同一个主题数据
     */
    public final boolean isSameSkin(BaseSkinData other)
    {
        // Tests in order: a case-insensitive resId match, then null resIds on both sides with a
        // case-insensitive name match, then for two SettingThemeData objects that both have
        // NO_REPLACE layout support, a case-sensitive name match. Because getResId substitutes and
        // stores skinName when resId is null, the first test also compares names, and calling this
        // method can fill in resId on either object.
        boolean result = false;
        if (other == null)
        {
            return result;
        }
        //对方resid不为空，并且resid相同
        if (other.getResId() != null
                && other.getResId().equalsIgnoreCase(getResId()))
        {
            result = true;
        }
        //两个resid都为空，skinname相同
        else if (other.getResId() == null
                && getResId() == null
                && other.getSkinName() != null
                && other.getSkinName().equalsIgnoreCase(getSkinName()))
        {
            result = true;
        }
        else if (other instanceof SettingThemeData
                && this instanceof SettingThemeData)
        {
            // These casts run only after both instanceof checks have passed.
            SettingThemeData tdata = (SettingThemeData)this;
            SettingThemeData otherData = (SettingThemeData)other;
            //都不可替换版式，且名称相同
            if (otherData.getLayoutSupport() == LayoutSupport.NO_REPLACE
                    && tdata.getLayoutSupport() == LayoutSupport.NO_REPLACE
                    && (other.getSkinName() != null && other.getSkinName().equals(getSkinName())))
                result = true;
        }
        return result;
    }
    /**
     * @param flags the flags to set
     */
    @Override
    public final void setFlags(int flags)
    {
        // Adds a bit from replaceMode before storing: mode 2 ORs 0x400, mode 1 ORs 0x100, and any
        // other mode adds nothing. For example, setFlags(0x2) with replaceMode 1 stores 0x102, and
        // getUseState then returns 1. The bit is added only during this call, so a later
        // setReplaceMode leaves the stored flags as they are.
        if (replaceMode == 2){
            flags|=0x400;
        }else if (replaceMode == 1){
            flags|=0x100;
        }
        super.setFlags(flags);
    }
    /**
     * @param replaceMode the replaceMode to set
     */
    public final void setReplaceMode(int replaceMode)
    {
        this.replaceMode = replaceMode;
    }
    /**
     * @param filePath the filePath to set
     */
    public final void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }
    /**
     * @param dirPath the dirPath to set
     */
    public final void setDirPath(String dirPath)
    {
        this.dirPath = dirPath;
    }
    /**
     * 文件路径
     */
    public final String getFilePath()
    {
        return filePath;
    }
    /**
     * 文件夹路径
     */
    public final String getDirPath()
    {
        return dirPath;
    }
    /**
     * 返回替换模式
     */
    public final int getReplaceMode()
    {
        return replaceMode;
    }
    @Override
    public int compareTo(Object second)
    {
        // Casts without a check, so comparing against anything other than a LocalSkinData throws
        // ClassCastException.
        return compareSkin((LocalSkinData)second);
    }
    
    /**
     * 1 表示正在使用的皮肤(标志位0x100)
     */
    public final int getUseState()
    {
        // For example, flags 0x102 give 1 and flags 0x2 give 0; the -1 default also has this bit
        // set and gives 1.
        return (getFlags() & 0x100) == 0x100 ? 1 : 0;
    }
    /**
     * 1 表示试用(预览)中的皮肤
     */
    public final int getTrialState()
    {
        // Uses the same all-bits test with the mask from SkinFlags; flags of -1 contain every mask
        // bit, so they also give 1.
        return (getFlags() & SkinFlags.getFlagPreview()) == SkinFlags.getFlagPreview() ? 1 : 0;
    }
}
