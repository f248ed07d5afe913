/*
 * Parses a divisible bitmap section into a NinePatchBitmapData. BitmapParser's attributes are
 * tried first, and only keys it rejects are checked against X_DIVS and Y_DIVS, which are split on
 * commas. selectParse merges the section and its data through mergeAttributes.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public class DivisibleBitmapParser extends BitmapParser
{
    public DivisibleBitmapParser(ParseContext resolver)
    {
        super(resolver);
    }


    @Override
    protected void initData()
    {
        // The bitmap must be a NinePatchBitmapData, because the X_DIVS and Y_DIVS branches cast it
        // to that type.
        bitmap = new NinePatchBitmapData();
    }


    @Override
    protected boolean applyAttribute(String section, String value)
    {
        // The base class gets the first chance at every key. The branches below run only when it
        // returns false.
        if (super.applyAttribute(section, value))
        {
            // value handled by base class
        }
        else if (section.equalsIgnoreCase("X_DIVS"))
        {
            ((NinePatchBitmapData) bitmap).setXDivs(SkinUtils.splitEscaped(value, ','));
        }
        else if (section.equalsIgnoreCase("Y_DIVS"))
        {
            ((NinePatchBitmapData) bitmap).setYDivs(SkinUtils.splitEscaped(value, ','));
        }
        else
        {
            return false;
        }
        return true;
    }


    @Override
    protected final BitmapData selectParse(TreeMap ini, TreeMap data)
    {
        // Delegates to the inherited mergeAttributes with both maps unchanged.
        return this.mergeAttributes(ini, data);
    }
}
