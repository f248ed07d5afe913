/*
 * Reads theme metadata pairs into a ThemeData, and subclasses can supply a richer object in
 * initData. Text keys are stored as given, VERSION and THEME_FROM are parsed, and RESOLUTION is
 * split on commas. getResult returns null when the collected data reports itself invalid, so
 * callers get either the object or null.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public class ThemeInfoParser extends ElementParser
{
    /**
     * Protected so subclasses such as LayoutIdParser can cast it to their own type and set extra
     * fields.
     */
    protected ThemeData themeInfo;

    @Override
    protected void initData()
    {
        themeInfo = new ThemeData();
    }

    @Override
    protected final void preprocess(TreeMap treemap, TreeMap treemap1)
    {
    }

    @Override
    protected boolean applyAttribute(String s, String s1)
    {
        // Key and setter names differ in places: PLATFORM fills setOwner, RESOLUTION fills
        // setResDirs and DEFAULT_RES fills setResolution.
        if(s.equalsIgnoreCase("PLATFORM"))
            themeInfo.setOwner(s1);
        else
        if(s.equalsIgnoreCase("AUTHOR"))
            themeInfo.setAuthor(s1);
        else
        if(s.equalsIgnoreCase("NAME"))
            themeInfo.setName(s1);
        else
        if(s.equalsIgnoreCase("DESCRIPTION"))
            themeInfo.setDescription(s1);
        else
        if(s.equalsIgnoreCase("VERSION"))
            themeInfo.setVersion(SkinUtils.parseFloat(s1));
        else
        if(s.equalsIgnoreCase("RESOLUTION"))
            themeInfo.setResDirs(SkinUtils.splitEscaped(s1, ','));
        else
        if(s.equalsIgnoreCase("DEFAULT_RES"))
            themeInfo.setResolution(s1);
        else
        if(s.equalsIgnoreCase("PREVIEW"))
            themeInfo.setPreview(s1);
        else
        if(s.equalsIgnoreCase("THEME_FROM"))
            themeInfo.themeFrom = SkinUtils.parseInt(s1);
        else
        if(s.equalsIgnoreCase("PACKAGE_PATH"))
        {
            themeInfo.setPackagePath(s1);
        } else
        {
            return false;
        }
        return true;
    }

    @Override
    protected final void initHelper()
    {
    }

    @Override
    protected final Object getResult()
    {
        Object obj;
        // The validity check runs only here, after all pairs are applied, so a key that arrives
        // late can still make the result valid.
        if(themeInfo.isInvalid())
            obj = null;
        else
            obj = themeInfo;
        return obj;
    }
}
