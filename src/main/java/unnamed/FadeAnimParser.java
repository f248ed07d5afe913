/*
 * Fills an AreaStyleData with fade settings after the base area parser has seen each pair. UP_FADE
 * keys set the fill style and fill layout, DOWN_FADE keys set the border style and border layout,
 * and AREA_SLIP_ANIM resolves an animation. Dimensions resolve with kind 8 and animations with
 * kind 7, each from its own copy of scratchMap.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;

import java.util.TreeMap;

public final class FadeAnimParser extends AreaDataParser
{
    public FadeAnimParser(ParseContext parsecontext)
    {
        super(parsecontext);
    }

    @Override
    protected final void initData()
    {
        area = new AreaStyleData();
    }

    @Override
    protected final boolean applyAttribute(String s, String s1)
    {
        // A key the base parser accepted returns true without being checked here; only keys
        // matched by neither parser return false.
        if(!super.applyAttribute(s, s1))
            if(s.equalsIgnoreCase("UP_FADE_STYLE"))
                ((AreaStyleData) area).setFillStyle(loadStyle(s1));
            else
            if(s.equalsIgnoreCase("UP_FADE_DIMENS"))
            {
                // A fresh copy per lookup keeps changes the resolver makes to one map out of
                // scratchMap and out of the next lookup.
                TreeMap treemap = new TreeMap(scratchMap);
                LayoutParams dimens = (LayoutParams)resolver.getValue(8, s1, treemap);
                ((AreaStyleData) area).setFillLayout(dimens);
            } else
            if(s.equalsIgnoreCase("DOWN_FADE_STYLE"))
                ((AreaStyleData) area).setBorderStyle(loadStyle(s1));
            else
            if(s.equalsIgnoreCase("DOWN_FADE_DIMENS"))
            {
                TreeMap treemap1 = new TreeMap(scratchMap);
                LayoutParams dimens1 = (LayoutParams)resolver.getValue(8, s1, treemap1);
                ((AreaStyleData) area).setBorderLayout(dimens1);
            } else
            if(s.equalsIgnoreCase("AREA_SLIP_ANIM"))
            {
                TreeMap treemap2 = new TreeMap(scratchMap);
                AnimationData animationdata = (AnimationData)resolver.getValue(7, s1, treemap2);
                ((AreaStyleData) area).setAnimData(animationdata);
            } else
            {
                return false;
            }
        return true;
    }

    @Override
    protected final LayoutItem selectParse(TreeMap treemap, TreeMap treemap1)
    {
        return mergeAttributes(treemap, treemap1);
    }
}
