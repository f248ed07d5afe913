/*
 * Builds a BalloonLayout as balloon data. The base balloon parser handles each pair first, and
 * only a BALLOON_AREA pair it rejects is resolved here, with resolver kind 4, into the layout's
 * area. selectParse merges the two attribute maps through the base class.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.BalloonData;

import java.util.TreeMap;

public final class BalloonParser extends BalloonDataParser
{
    public BalloonParser(ParseContext parsecontext)
    {
        super(parsecontext);
    }

    @Override
    protected final void initData()
    {
        balloon = new BalloonLayout();
    }

    @Override
    protected final boolean applyAttribute(String s, String s1)
    {
        boolean flag;
        if(!super.applyAttribute(s, s1))
            if(s.equalsIgnoreCase("BALLOON_AREA"))
            {
                BalloonLayout balloonlayout = (BalloonLayout)balloon;
                // The resolver works on a copy, so any change it makes to the map never reaches
                // scratchMap or later lookups.
                TreeMap treemap = new TreeMap(scratchMap);
                balloonlayout.setArea((AreaData)resolver.getValue(4, s1, treemap));
                flag = true;
            } else
            {
                flag = false;
            }
        else
            flag = true;
        return flag;
    }

    @Override
    protected final BalloonData selectParse(TreeMap treemap, TreeMap treemap1)
    {
        return mergeAttributes(treemap, treemap1);
    }
}
