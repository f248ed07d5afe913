package unnamed;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

/**
 * Data holder for a style with an index and a value array
 */
public final class StyleHolder {
    
    /** Index value */
    public int index;
    
    /** Style data object */
    public StyleData style;
    
    /** Array of values */
    public int[] values;
}
