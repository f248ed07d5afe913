/*
 * Fills a FrameAnimationData. The base animation parser handles each pair first, and
 * ROTATE_DEGREES, parsed with SkinUtils.parseInt, is stored as the frame index. selectParse merges
 * both attribute maps into this result.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class RotateDegreesParser extends AnimationDataParser
{
    public RotateDegreesParser(ParseContext parsecontext)
    {
        super(parsecontext);
    }

    @Override
    protected final void initData()
    {
        animation = new FrameAnimationData();
    }

    @Override
    protected final boolean applyAttribute(String s, String s1)
    {
        // Returns false only for keys that neither this class nor the base parser accepts.
        if(!super.applyAttribute(s, s1))
            if(s.equalsIgnoreCase("ROTATE_DEGREES"))
                ((FrameAnimationData) animation).setFrameIndex(SkinUtils.parseInt(s1));
            else
                return false;
        return true;
    }

    @Override
    protected final AnimationData selectParse(TreeMap treemap, TreeMap treemap1)
    {
        return mergeAttributes(treemap, treemap1);
    }
}
