package unnamed;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.ExpressionCacheData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The expressions of the selected package, with the grid size of its pages: the package size
 * reads "rows,columns".
 */
public final class ExpressionGroup {
    private ArrayList items = new ArrayList();
    private String[] sizeParts;

    /**
     * Fills the group from the package and its expressions read from the expression cache.
     */
    public final void loadFrom(ExpressionItem2 info, List<CacheData> dataList) {
        // Cleared first, so each load replaces the previous package's items rather than adding to
        // them.
        items.clear();
        // For "4,8" this gives {"4", "8"}: rows first, then columns.
        sizeParts = SkinUtils.splitEscaped(info.size, ',');
        for (CacheData data : dataList) {
            // Cache entries of any other type are skipped.
            if (data instanceof ExpressionCacheData) {
                ExpressionCacheData cacheData = (ExpressionCacheData) data;
                ExpressionItem item = new ExpressionItem();
                item.title = cacheData.getTitle();
                item.imagePath = cacheData.getmImagePath();
                item.mapping = cacheData.getmMapping();
                item.type = info.type;
                items.add(item);
            }
        }
    }

    /**
     * Returns the live list, so the next loadFrom changes it for every holder.
     */
    public final List getItems() {
        return items;
    }

    public final String[] getSizeParts() {
        return sizeParts;
    }
}
