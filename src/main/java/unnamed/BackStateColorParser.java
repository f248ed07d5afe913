/*
 * Fills a StyleMap from attribute pairs, passing each pair to the base parser first. BACK_STATE
 * becomes a state-to-style sparse array, and SUPPORT_COLOR sets the enabled flag.
 */
package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

public final class BackStateColorParser extends ViewParser
{
    public BackStateColorParser(ParseContext parsecontext)
    {
        super(parsecontext);
    }

    @Override
    protected final void initData()
    {
        viewData = new StyleMap();
    }

    @Override
    protected final boolean applyAttribute(String s, String s1)
    {
        super.applyAttribute(s, s1);
        if(s.equalsIgnoreCase("BACK_STATE"))
        {
            SparseArray sparsearray = buildSparseArray(resolver.getMap(s1));
            // Styles are replaced only when at least one entry was built, so an empty or
            // unresolved map keeps the earlier styles.
            if(sparsearray != null && sparsearray.size() > 0)
                ((StyleMap) viewData).setStyles2(sparsearray);
        } else
        if(s.equalsIgnoreCase("SUPPORT_COLOR"))
            ((StyleMap) viewData).setEnabled(SkinUtils.parseBoolean(s1));
        return false;
    }
}
