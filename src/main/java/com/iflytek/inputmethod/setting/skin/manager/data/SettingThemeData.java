/*
 * Local skin record for a theme in the settings list. It adds layout support, inner style names, a
 * preview image, import and install paths, a default layout, a layout id and a placeholder flag.
 * When built from a ThemeInfo it copies layout support and inner layout names. The four-argument
 * constructor also takes the first inner layout id as previewImage and trims a storage prefix from
 * the directory path. Both constructors mark the theme online, and layoutSupport is what
 * LocalSkinData.isSameSkin checks for NO_REPLACE.
 */
package com.iflytek.inputmethod.setting.skin.manager.data;

import android.text.TextUtils;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo.LayoutSupport;

import unnamed.ThemeData;

public class SettingThemeData extends LocalSkinData{

    private LayoutSupport layoutSupport;
    private String[] styleNames;
    private String previewImage;
    private String sourcePath;
    private String fileName;
    private String installDir;
    private String defaultLayout;
    private String layoutId;
    private boolean placeholder;
    
    public  SettingThemeData()
    {
        
    }
    public  SettingThemeData(ThemeData themeData, String extraData, int priority)
    {
        // Uses the three-argument parent constructor, which never calls setFlags, so flags stay
        // -1.
        super(themeData, extraData, priority);
        if (themeData instanceof ThemeInfo)
        {
            // Left null when themeData is not a ThemeInfo; then the NO_REPLACE rule in isSameSkin
            // can never match this object.
            layoutSupport = ((ThemeInfo)themeData).getLayoutSupport();
            styleNames = ((ThemeInfo)themeData).getInnerLayouts();
        }
        setOnline(true);
    }
    public  SettingThemeData(ThemeData themeData, String extraData, int priority, int flags)
    {
        super(themeData, extraData, priority, flags);
        if (themeData instanceof ThemeInfo)
        {
            layoutSupport = ((ThemeInfo)themeData).getLayoutSupport();
            styleNames = ((ThemeInfo)themeData).getInnerLayouts();
            String[] ids = ((ThemeInfo)themeData).getInnerLayoutIds();
            if (ids != null && ids.length > 0)
            {
                // previewImage receives the first inner layout id; a null or empty id array leaves
                // it null.
                previewImage = ids[0];
            }
            String themeDir = themeData.getLocation();
            // Only locations longer than seven characters are touched, so empty or shorter ones
            // keep the dirPath the parent set. A leading "assert" or "sdcard" drops seven
            // characters, e.g. "sdcard/themes/blue" becomes "themes/blue"; any other location is
            // stored as it is.
            if (!TextUtils.isEmpty(themeDir) && themeDir.length() > 7)
            {
                // 去掉 "assert/" 或 "sdcard/" 前缀
                if (themeDir.startsWith("assert") || themeDir.startsWith("sdcard"))
                {
                    themeDir = themeDir.substring(7);
                }
                setDirPath(themeDir);
            }
        }
        setOnline(true);
    }
    /**
     * @param layoutSupport the layoutSupport to set
     */
    public final void setLayoutSupport(LayoutSupport layoutSupport)
    {
        this.layoutSupport = layoutSupport;
    }
    /**
     * @param previewImage the previewImage to set
     */
    public final void setPreviewImage(String previewImage)
    {
        this.previewImage = previewImage;
    }
    /**
     * @return the layoutSupport
     */
    public final LayoutSupport getLayoutSupport()
    {
        return layoutSupport;
    }
    
    /**
     * @return the previewImage
     */
    public final String getPreviewImage()
    {
        return previewImage;
    }
    /**
     * 获取风格
     */
    public final String[] getStyleNames()
    {
        return styleNames;
    }
    /**
     * 导入皮肤的原始文件路径
     */
    public final void setSourcePath(String sourcePath)
    {
        this.sourcePath = sourcePath;
    }
    public final void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
    public final String getFileName()
    {
        return fileName;
    }
    /**
     * 下载皮肤的安装目录
     */
    public final void setInstallDir(String installDir)
    {
        this.installDir = installDir;
    }
    /**
     * 内部替换布局的皮肤默认使用的布局
     */
    public final void setDefaultLayout(String defaultLayout)
    {
        this.defaultLayout = defaultLayout;
    }
    public final String getDefaultLayout()
    {
        return defaultLayout;
    }
    public final void setLayoutId(String layoutId)
    {
        this.layoutId = layoutId;
    }
    /**
     * 列表中"导入本地皮肤"一项只占位，不对应皮肤文件
     */
    public final void setPlaceholder(boolean placeholder)
    {
        this.placeholder = placeholder;
    }
}
