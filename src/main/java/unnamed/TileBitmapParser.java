/*
 * Parses a tile bitmap section into TileModeBitmapData. BitmapParser's attributes are tried first,
 * then TILE_MODE is parsed as an int. selectParse delegates to mergeAttributes with both maps.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class TileBitmapParser extends BitmapParser
{
    public TileBitmapParser(ParseContext resolver)
    {
        super(resolver);
    }


    @Override
    protected final void initData()
    {
        // The TILE_MODE branch casts bitmap to TileModeBitmapData, so it relies on this
        // assignment.
        bitmap = new TileModeBitmapData();
    }


    @Override
    protected final boolean applyAttribute(String section, String value)
    {
        // TILE_MODE is checked only after the base class rejects the key.
        if (super.applyAttribute(section, value))
        {
            // baseclass return true
        }
        else if (section.equalsIgnoreCase("TILE_MODE"))
        {
            int tileMode = SkinUtils.parseInt(value);
            ((TileModeBitmapData) bitmap).setTileMode(tileMode);
        }
        else
        {
            // Keys that neither class knows report false.
            return false;
        }
        return true;
    }


    @Override
    protected final BitmapData selectParse(TreeMap dict, TreeMap oldData)
    {
        return mergeAttributes(dict, oldData);
    }
}
