/*
 * Builds the list of expressions installed on the device from the local cache, then asks the
 * operation manager for the first page from the server. loadExpressions stores the expression
 * type, type id and manager that getLocalVersion later reads, so it must run first for
 * getLocalVersion to query the right cache rows. Both methods treat a cache row as installed only
 * when a folder named after its resource id exists under the expression directory. They delete the
 * cached info and data of ids that have no such folder.
 */
package unnamed;

import android.content.Context;

import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.cache.entity.ExpressionInfoCacheData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.ExpressionCache;
import com.iflytek.inputmethod.setting.expression.BaseExpressionSummary;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ExpressionLoader
{
    public ArrayList backupList;
    private Context context;
    public ArrayList favoriteList;
    public int loadState;
    public ExpressionStateListener listener;
    public int pageIndex;
    public ArrayList pendingList;
    public int totalPages;
    public ArrayList summaryList;
    public OperationManager operationManager;
    public int expressionType;
    public String typeId;


    public ExpressionLoader(Context context1, ExpressionStateListener expressionstatelistener)
    {
    	context = context1;
        summaryList = new ArrayList();
        backupList = new ArrayList();
        favoriteList = new ArrayList();
        listener = expressionstatelistener;
    }

    /**
     * Checks for a folder, not a file: id abc becomes the path expressionDir/abc/.
     */
    private static boolean isResourceInstalled(String s)
    {
        StringBuilder stringbuilder = new StringBuilder();
        String s1 = ExpressionPaths.expressionDir;
        File file = new File(stringbuilder.append(s1).append(File.separator).append(s).append(File.separator).toString());
        return file.exists();
    }

    public final float getLocalVersion(String s)
    {
        // -1 is returned when no installed cache row has this id, including when the cache query
        // returns null.
        float f = -1.0F;
        ExpressionCache expressioncache = (ExpressionCache)CacheManager.getInstance(context).getCacheTable(8);
        List list = expressioncache.queryInfo(typeId, expressionType, false);

        if (list != null) {
	        for (Object obj : list)
	        {
	            ExpressionInfoCacheData expressioninfocachedata = (ExpressionInfoCacheData)obj;
	            if (expressioninfocachedata != null && expressioninfocachedata.getResId().equals(s) && isResourceInstalled(s))
	            {
	                f = expressioninfocachedata.getVersion();
	                break;
	            }
	            // While the id's folder is missing, each row visited deletes that id's cached info
	            // and data again, so an uninstalled id ends at -1 with its cache rows gone.
	            if (!isResourceInstalled(s))
	            {
	                expressioncache.deleteInfo(s);
	                expressioncache.deleteData(s);
	            }
	        }
        }

        return f;
    }

    public final void loadExpressions(int i, String s, OperationManager operationmanager, String s2)
    {
        expressionType = i;
        typeId = s;
        operationManager = operationmanager;
        // The three lists are emptied so a reload under a new type does not mix with earlier
        // results, and pageIndex restarts at 0.
        if (summaryList != null)
        {
            summaryList.clear();
        }
        if (backupList != null)
        {
            backupList.clear();
        }
        if (favoriteList != null)
        {
            favoriteList.clear();
        }
        pageIndex = 0;
        ExpressionCache expressioncache = (ExpressionCache)CacheManager.getInstance(context).getCacheTable(8);
        List list = expressioncache.queryInfo(typeId, expressionType, false);
        // A null query result sets loadState 2 and skips local entries, but the server request
        // below still goes out.
        if (list == null)
        {
            loadState = 2;
        } else
        {
            Iterator iterator1 = list.iterator();
            do
            {
                if (!iterator1.hasNext())
                {
                    break;
                }
                ExpressionInfoCacheData expressioninfocachedata = (ExpressionInfoCacheData)iterator1.next();
                // The id passed as s2 is left out of the list and, if its folder exists, also kept
                // in the cache; every other installed row becomes a summary in state 1 with source
                // 2002.
                if (!expressioninfocachedata.getResId().equals(s2) && isResourceInstalled(expressioninfocachedata.getResId()))
                {
                    BaseExpressionSummary baseexpressionsummary = new BaseExpressionSummary();
                    baseexpressionsummary.setId(expressioninfocachedata.getResId());
                    baseexpressionsummary.setName(expressioninfocachedata.getName());
                    baseexpressionsummary.setVersion(expressioninfocachedata.getVersion());
                    baseexpressionsummary.setDescription(expressioninfocachedata.getDescription());
                    baseexpressionsummary.setPreview(expressioninfocachedata.getPreview());
                    baseexpressionsummary.setState(1);
                    baseexpressionsummary.setSupport(expressioninfocachedata.getSupport());
                    baseexpressionsummary.setSource(2002);
                    summaryList.add(baseexpressionsummary);
                } else
                if (!isResourceInstalled(expressioninfocachedata.getResId()))
                {
                    expressioncache.deleteInfo(expressioninfocachedata.getResId());
                    expressioncache.deleteData(expressioninfocachedata.getResId());
                }
            } while (true);
            // 按id去重，重复时优先保留带预览的条目
            HashMap hashmap = new HashMap();
            for (Iterator iterator2 = summaryList.iterator(); iterator2.hasNext();)
            {
                BaseExpressionSummary baseexpressionsummary1 = (BaseExpressionSummary)iterator2.next();
                if (hashmap.containsKey(baseexpressionsummary1.getId()))
                {
                    // With two rows for id x, the first without a preview and the second with one,
                    // the second replaces the first; if the first already has a preview it stays.
                    if (((BaseExpressionSummary)hashmap.get(baseexpressionsummary1.getId())).getPreview() == null && baseexpressionsummary1.getPreview() != null)
                    {
                        hashmap.remove(baseexpressionsummary1.getId());
                        hashmap.put(baseexpressionsummary1.getId(), baseexpressionsummary1);
                    }
                    continue;
                }
                hashmap.put(baseexpressionsummary1.getId(), baseexpressionsummary1);
            }

            // The list is refilled from the map's key set, so the order of summaries follows
            // HashMap iteration, not the cache order.
            summaryList.clear();
            String s1;
            for (java.util.Iterator iterator = hashmap.keySet().iterator(); iterator.hasNext(); summaryList.add(hashmap.get(s1)))
            {
                s1 = (String)iterator.next();
            }

            loadState = 3;
        }
        // pageIndex was just reset, so this always asks for page "0", whether the cache gave
        // entries or not.
        operationManager.getExpression(16, String.valueOf(pageIndex), null, typeId, expressionType);
    }

    
}
