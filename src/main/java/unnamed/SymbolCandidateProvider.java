/*
 * Supplies the symbol candidate list by putting recently used symbols from the symbol cache ahead
 * of the default symbols, with the merged list capped at maxCount. The constructor copies the
 * source list's file, path, mode and name settings into its own SkinItemList and keeps the source
 * items as the defaults. getSource rebuilds the items on each call, update records a chosen symbol
 * in cache table 3, and reset asks that table to recalculate its probabilities.
 */
package unnamed;

import android.content.Context;

import com.iflytek.cache.entity.SymbolData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.SymbolCache;

import java.util.ArrayList;
import java.util.List;

public final class SymbolCandidateProvider implements DataListener {
    
    private Context context;
    private List symbols;
    private SkinItemList config;
    private int maxCount = 40;
    
    public SymbolCandidateProvider(Context context, SkinItemList source) {
        this.context = context.getApplicationContext();
        config = new SkinItemList();
        config.setFileName(source.getFileName());
        config.setPath(source.getPath());
        config.setMode(source.getMode());
        config.setNameRoot(source.getNameRoot());
        symbols = source.getItems();
    }

    @Override
    public SkinItemList getSource() {
        List list, data;
        CacheManager manager = CacheManager.getInstance(context);
        SymbolCache cursor = (SymbolCache) manager.getCacheTable(3);
        // Resets the items to the defaults first, so an earlier merge does not persist when the
        // cache table is missing or has no used symbols.
        config.setItems(symbols);
        if (cursor != null) {
            data = cursor.getAllUsedSymbols();
            if (data != null && !data.isEmpty()) {
                list = new ArrayList();
                int i, j, m, n;
                n = data.size();
                SymbolData sym;
                String content;
                int k;
                // Used symbols are taken in the order the cache returns them, at most maxCount of
                // them.
                for (i = 0; i < n && i < maxCount; i++) {
                    sym = (SymbolData) data.get(i);
                    content = sym.getContent();
                    k = sym.getOffset();
                    list.add(new SkinFileItem(content, k));
                }
                // Number of free slots for defaults. Example: 25 used symbols leave 15 slots,
                // while more than 40 leave none because m turns negative.
                m = maxCount - n;
                j = 0;
                SkinFileItem item;
                int count = symbols.size();
                // 仅与已使用的符号比较，补足默认符号
                for (i = 0; i < count && j < m; i++) {
                    item = (SkinFileItem) symbols.get(i);
                    k = 0;
                    for (int i1 = 0; i1 < n; i1++) {
                        // A default whose baseName matches a used symbol is skipped.
                        if (((SkinFileItem) list.get(i1)).baseName.equals(item.baseName)) {
                            k = 1;
                            break;
                        }
                    }
                    if (k == 0) {
                        list.add(item);
                        j++;
                    }
                }
                // Without any used symbols, the items hold the default symbols.
                config.setItems(list);
            }
        }
        return config;
    }

    @Override
    public void update(String code, int ctype) {
        CacheManager manager = CacheManager.getInstance(context);
        SymbolCache cursor = (SymbolCache) manager.getCacheTable(3);
	    if (cursor != null) {
	        // Records the symbol and its type; nothing is recorded when the table is unavailable.
	        cursor.inputSymbol(code, ctype);
	    }
    }

    @Override
    public void reset() {
        CacheManager manager = CacheManager.getInstance(context);
        SymbolCache cursor = (SymbolCache) manager.getCacheTable(3);
        if (cursor != null) {
            cursor.calculateProbability();
        }
    }

}
