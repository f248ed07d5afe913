/*
 * Fills a ShowInfo from the key/value pairs of a background section. initData creates the
 * ShowInfo, applyAttribute writes into it, and getResult returns it, so initData must run before
 * any attribute is applied. Recognised keys return true. Any other key returns false and leaves
 * the result unchanged.
 */
package unnamed;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleData$ShowMode;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class BackgroundParser extends ElementParser
{
    private ShowInfo result;


    public BackgroundParser(ParseContext resolver)
    {
        this.resolver = resolver;
    }


    @Override
    protected final void initData()
    {
        result = new ShowInfo();
    }


    @Override
    protected final void preprocess(TreeMap ini, TreeMap data)
    {
        // do nothing
    }


    @Override
    protected final boolean applyAttribute(String section, String value)
    {
        if (section.equalsIgnoreCase("TYPE"))
        {
            // TYPE is split on commas into the offsets array.
            result.offsets = SkinUtils.splitToIntArray(value, ',');
        }
        else if (section.equalsIgnoreCase("STYLE"))
        {
            // The resolver gets a copy of scratchMap, so nothing it puts into the map reaches this
            // parser's own map.
            TreeMap oldData = new TreeMap(scratchMap);
            StyleData styleData = (StyleData) resolver.getValue(9, value, oldData);
            // A null lookup keeps any style that was set earlier.
            if (styleData != null)
            {
                result.style = styleData;
            }
        }
        else if (section.equalsIgnoreCase("SHOW_MODE"))
        {
            // 1 selects Tile, 2 selects Cut, and every other number falls back to Zoom.
            switch (SkinUtils.parseInt(value))
            {
                case 1:
                    result.showMode = StyleData$ShowMode.Tile;
                    break;

                case 2:
                    result.showMode = StyleData$ShowMode.Cut;
                    break;

                default:
                    result.showMode = StyleData$ShowMode.Zoom;
                    break;
            }
        }
        else if (section.equalsIgnoreCase("ZOOM_RECT"))
        {
            int[] rect = SkinUtils.splitToIntArray(value, ',');
            if (rect != null && rect.length > 0)
            {
                result.bounds = new Rect();
                // The cases fall through, so n numbers fill the first n of left, top, right and
                // bottom. For example, "5,6" gives left 5 and top 6, with right and bottom left at
                // 0. Five or more numbers match no case and leave an all-zero Rect.
                switch (rect.length)
                {
                    case 4:
                        result.bounds.bottom = rect[3];
                    case 3:
                        result.bounds.right = rect[2];
                    case 2:
                        result.bounds.top = rect[1];
                    case 1:
                        result.bounds.left = rect[0];
                        break;
                }
            }
        }
        else
        {
            // Unknown keys report false, and nothing is written.
            return false;
        }
        return true;
    }


    @Override
    protected final void initHelper()
    {
        // do nothing
    }


    @Override
    protected final Object getResult()
    {
        return result;
    }
}
