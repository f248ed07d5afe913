package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity;

/**
 * 类别词库信息。id、名称、版本、分类、描述、示例与词条数由引擎从词库文件头读出；路径、是否在assets中以及状态由调用方设置。
 * <p>
 * 状态：低四位 1 已加载、2 可用未加载；0x10 一类为错误词库（17 词条为0，19、20、21 其他加载错误）；0x20 一类为网络词库（32 未下载，33 本地词库有新版本）；254、255
 * 为列表中的分隔项。
 */
public class ClassDictInfo
{
    private String dictId;
    private String dictName;
    private int dictVersion;
    private String dictCategory;
    private String dictDescription;
    private String dictExamples;
    /**
     * 词条数；0及负数为引擎报告的加载错误
     */
    private int dictSize;
    private String dictPath;
    private boolean inAssets;
    private int state;

    public ClassDictInfo()
    {
    }

    /**
     * Path, assets flag and state are not set here. State starts at 0, which isLocalDict reads as
     * local but isLoaded as not loaded.
     */
    public ClassDictInfo(String dictId, String dictName, int dictVersion, String dictCategory,
            String dictDescription, String dictExamples, int dictSize)
    {
        this.dictId = dictId;
        this.dictName = dictName;
        this.dictVersion = dictVersion;
        this.dictCategory = dictCategory;
        this.dictDescription = dictDescription;
        this.dictExamples = dictExamples;
        this.dictSize = dictSize;
    }

    /**
     * 解析字段：去掉引擎从定长文件头读出的字符串尾部的'\0'与空白
     */
    public void trimFields()
    {
        // Version and size are numbers and need no trimming.
        dictId = trim(dictId);
        dictName = trim(dictName);
        dictCategory = trim(dictCategory);
        dictDescription = trim(dictDescription);
        dictExamples = trim(dictExamples);
    }

    private static String trim(String field)
    {
        // A field the engine left null stays null.
        if (field == null)
            return null;
        // A fixed-length header field may hold bytes after its '\0', so cut at the first one.
        // Example: "abc\0xy" becomes "abc".
        int end = field.indexOf('\0');
        if (end >= 0)
            field = field.substring(0, end);
        // trim() drops leading spaces as well as trailing ones.
        return field.trim();
    }

    public String getDictId()
    {
        return dictId;
    }

    public String getDictName()
    {
        return dictName;
    }

    public int getDictVersion()
    {
        return dictVersion;
    }

    public String getDictCategory()
    {
        return dictCategory;
    }

    public String getDictDescription()
    {
        return dictDescription;
    }

    public String getDictExamples()
    {
        return dictExamples;
    }

    public int getDictSize()
    {
        return dictSize;
    }

    public String getDictPath()
    {
        return dictPath;
    }

    public void setDictPath(String dictPath)
    {
        this.dictPath = dictPath;
    }

    public boolean isInAssets()
    {
        return inAssets;
    }

    public void setInAssets(boolean inAssets)
    {
        this.inAssets = inAssets;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    /**
     * 加载出错、不可再使用的词库
     */
    public boolean isInvalidDict()
    {
        // The high nibble picks the group: 0 local, 0x10 error, 0x20 network. Example: 19 & 0xF0 =
        // 0x10, so 19 is invalid.
        return (state & 0xF0) == 0x10;
    }

    /**
     * 本地词库（已加载或可用）
     */
    public boolean isLocalDict()
    {
        // 254 and 255 give 0xF0, so the separator items fall in none of the three groups.
        return (state & 0xF0) == 0;
    }

    /**
     * 网络词库（未下载，或本地词库有新版本）
     */
    public boolean isNetWorkDict()
    {
        return (state & 0xF0) == 0x20;
    }

    /**
     * 已加载到引擎中；有新版本的本地词库（33）同样已加载
     */
    public boolean isLoaded()
    {
        // Loaded means low nibble 1 outside the error group: 1 and 33 qualify, 17 does not.
        return !isInvalidDict() && (state & 0x0F) == 1;
    }

    @Override
    public String toString()
    {
        // Category, description and examples are left out of this text.
        return "ClassDictInfo [dictId=" + dictId + ", dictName=" + dictName + ", dictVersion="
                + dictVersion + ", dictSize=" + dictSize + ", dictPath=" + dictPath
                + ", inAssets=" + inAssets + ", state=" + state + "]";
    }
}
