/*
 * Fills an AnimationTransform with rotation settings after the base animation parser has seen each
 * pair; selectParse merges both attribute maps into that result.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;

import java.util.TreeMap;

public final class RotateAnimParser extends AnimationDataParser
{
    public RotateAnimParser(ParseContext parsecontext)
    {
        super(parsecontext);
    }

    @Override
    protected final void initData()
    {
        animation = new AnimationTransform();
    }

    @Override
    protected final boolean applyAttribute(String s, String s1)
    {
        // Every value goes through Integer.valueOf, so fractional or non-numeric text throws
        // NumberFormatException. FROM_DEGREES and TO_DEGREES are stored as floats through setLeft
        // and setTop, while PIVOT_X and PIVOT_Y go as ints to setScaleX and setScaleY.
        if(!super.applyAttribute(s, s1))
            if(s.equalsIgnoreCase("FROM_DEGREES"))
                ((AnimationTransform) animation).setLeft((float) Integer.valueOf(s1).intValue());
            else
            if(s.equalsIgnoreCase("TO_DEGREES"))
                ((AnimationTransform) animation).setTop((float) Integer.valueOf(s1).intValue());
            else
            if(s.equalsIgnoreCase("PIVOT_X"))
                ((AnimationTransform) animation).setScaleX(Integer.valueOf(s1).intValue());
            else
            if(s.equalsIgnoreCase("PIVOT_Y"))
                ((AnimationTransform) animation).setScaleY(Integer.valueOf(s1).intValue());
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
