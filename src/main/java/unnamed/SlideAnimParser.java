/*
 * Fills an AnimationKeyframe with slide settings after the base animation parser has seen each
 * pair; selectParse merges both attribute maps into that result.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;

import java.util.TreeMap;

public final class SlideAnimParser extends AnimationDataParser
{
    public SlideAnimParser(ParseContext parsecontext)
    {
        super(parsecontext);
    }

    @Override
    protected final void initData()
    {
        animation = new AnimationKeyframe();
    }

    @Override
    protected final boolean applyAttribute(String s, String s1)
    {
        // Coordinates map onto edge setters: FROM_X to left, TO_X to top, FROM_Y to right and TO_Y
        // to bottom, while PIVOT_X and PIVOT_Y go to the scale setters. Every value goes through
        // Integer.valueOf, so text such as 1.5 throws NumberFormatException. The first three are
        // widened to float before they are stored.
        if(!super.applyAttribute(s, s1))
            if(s.equalsIgnoreCase("FROM_X"))
                ((AnimationKeyframe) animation).setLeft((float) Integer.valueOf(s1).intValue());
            else
            if(s.equalsIgnoreCase("TO_X"))
                ((AnimationKeyframe) animation).setTop((float) Integer.valueOf(s1).intValue());
            else
            if(s.equalsIgnoreCase("FROM_Y"))
                ((AnimationKeyframe) animation).setRight((float) Integer.valueOf(s1).intValue());
            else
            if(s.equalsIgnoreCase("TO_Y"))
                ((AnimationKeyframe) animation).setBottom(Integer.valueOf(s1).intValue());
            else
            if(s.equalsIgnoreCase("PIVOT_X"))
                ((AnimationKeyframe) animation).setScaleX(Integer.valueOf(s1).intValue());
            else
            if(s.equalsIgnoreCase("PIVOT_Y"))
                ((AnimationKeyframe) animation).setScaleY(Integer.valueOf(s1).intValue());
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
