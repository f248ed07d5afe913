/*
 * Adds SCALE_MODE to the divisible bitmap parser. Every parent key, including X_DIVS and Y_DIVS,
 * is tried first.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

public final class ScaleBitmapParser extends DivisibleBitmapParser
{
    public ScaleBitmapParser(ParseContext resolver)
    {
        super(resolver);
    }


    @Override
    protected final void initData()
    {
        // Replaces the parent's bitmap type. The SCALE_MODE branch casts to ScaledBitmapData, so
        // it relies on this assignment.
        bitmap = new ScaledBitmapData();
    }


    @Override
    protected final boolean applyAttribute(String section, String value)
    {
        // Only keys that every parent rejects reach SCALE_MODE. Any other key then reports false.
        if (super.applyAttribute(section, value))
        {
            // value handled by base class
        }
        else if (section.equalsIgnoreCase("SCALE_MODE"))
        {
            int scaleMode = SkinUtils.parseInt(value);
            ((ScaledBitmapData) bitmap).setScaleMode(scaleMode);
        }
        else
        {
            return false;
        }
        return true;
    }
}
