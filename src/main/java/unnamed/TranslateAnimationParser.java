/*
 * Parses a translate animation section into AnimationOffsetData. The base animation parser tries
 * every key first. The four delta keys are then handled here, and selectParse merges the maps
 * through mergeAttributes. initData must run first, since each delta branch casts animation to
 * AnimationOffsetData.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;

import java.util.TreeMap;

public final class TranslateAnimationParser extends AnimationDataParser
{
    public TranslateAnimationParser(ParseContext resolver)
    {
        super(resolver);
    }

    @Override
    protected final void initData()
    {
        animation = new AnimationOffsetData();
    }


    @Override
    protected final boolean applyAttribute(String section, String value)
    {
        // The delta branches read the value with Integer.valueOf. A non-integer value such as
        // "1.5", or an empty string, therefore throws NumberFormatException. Integers are widened,
        // for example "20" gives 20.0f.
        if (super.applyAttribute(section, value))
        {
            // value handled by base class
        }
        else if (section.equalsIgnoreCase("FROM_X_DELTA"))
        {
            ((AnimationOffsetData) animation).setOffsetX((float) Integer.valueOf(value).intValue());
        }
        else if (section.equalsIgnoreCase("FROM_Y_DELTA"))
        {
            ((AnimationOffsetData) animation).setScaleX((float) Integer.valueOf(value).intValue());
        }
        else if (section.equalsIgnoreCase("TO_X_DELTA"))
        {
            ((AnimationOffsetData) animation).setOffsetY((float) Integer.valueOf(value).intValue());
        }
        else if (section.equalsIgnoreCase("TO_Y_DELTA"))
        {
            ((AnimationOffsetData) animation).setScaleY(Integer.valueOf(value).intValue());
        }
        else
        {
            // Keys that neither this class nor the base recognises report false.
            return false;
        }
        return true;
    }


    @Override
    protected final AnimationData selectParse(TreeMap ini, TreeMap data)
    {
        return (this.mergeAttributes(ini, data));
    }
}
