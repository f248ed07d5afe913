/*
 * Picks which of two symbol sources supplies the current SkinItemList. The MFF provider is always
 * registered. The MRF history store is added, and made active, only when the recent-symbol cache
 * holds fewer than 80 entries. Every use and reset goes to all registered sources, and
 * updateStrategy moves from MRF to MFF once the threshold is met, dropping the MRF source so there
 * is no way back.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.SymbolCache;

import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import unnamed.DataListener;
import unnamed.SymbolCandidateProvider;
import unnamed.SymbolHistoryStore;
import unnamed.SkinItemList;

public final class CommonSymbolDataStrategy
{

    public enum StrategyType
    {
        MFF,
        MRF
    }

    private Context context;
    /**
     * Keyed by StrategyType, so iteration follows enum order and MFF is always visited before MRF.
     */
    private TreeMap strategies;
    private SkinItemList currentData;
    private StrategyType currentType;

    public CommonSymbolDataStrategy(Context context1, SkinItemList textitemdata)
    {
        context = context1;
        strategies = new TreeMap();
        DataListener datalistener = new SymbolCandidateProvider(context1, textitemdata);
        strategies.put(StrategyType.MFF, datalistener);
        if (hasEnoughRecentSymbols(context1))
        {
            currentType = StrategyType.MFF;
            currentData = datalistener.getSource();
        } else
        {
            currentType = StrategyType.MRF;
            DataListener datalistener1 = new SymbolHistoryStore(context1, textitemdata);
            strategies.put(StrategyType.MRF, datalistener1);
            currentData = datalistener1.getSource();
        }
    }

    private static boolean hasEnoughRecentSymbols(Context context1)
    {
        // A missing table or a null list counts as not enough; 79 recent symbols give false and 80
        // give true.
        SymbolCache symbolcache = (SymbolCache)CacheManager.getInstance(context1).getCacheTable(3);
        boolean flag;
        if (symbolcache == null)
        {
            flag = false;
        } else
        {
            List<String> list = symbolcache.getRecentlyUsedSymbols();
            flag = list == null ? false : list.size() >= 80;
        }
        return flag;
    }

    public final synchronized void onSymbolUsed(String s, int i)
    {
        for (DataListener datalistener : (Collection<DataListener>)strategies.values())
            datalistener.update(s, i);
    }

    public final synchronized void reset()
    {
        for (DataListener datalistener : (Collection<DataListener>)strategies.values())
            datalistener.reset();
    }

    public final synchronized void updateStrategy()
    {
        switch (currentType)
        {
        // After the switch the removed MRF entry no longer receives updates, and the break falls
        // through to refresh currentData from MFF.
        case MRF:
            if (hasEnoughRecentSymbols(context))
            {
                currentType = StrategyType.MFF;
                strategies.remove(StrategyType.MRF);
                break;
            }
            DataListener datalistener1 = (DataListener)strategies.get(StrategyType.MRF);
            if (datalistener1 != null)
            {
                currentData = datalistener1.getSource();
                return;
            }
            break;

        // In MFF mode the source is only re-read; the mode does not change.
        default:
            break;
        }
        DataListener datalistener = (DataListener)strategies.get(StrategyType.MFF);
        if (datalistener != null)
            currentData = datalistener.getSource();
    }

    public final synchronized SkinItemList getCurrentData()
    {
        return currentData;
    }
}
