/*
 * Stores setting units in a two-level sorted map keyed by adapter key, then unit key, plus
 * per-adapter defaults, and merges other tables into itself. When a key pair already exists, the
 * incoming unit replaces it only if the incoming table's config has more conditions than this
 * table's. Entries whose unit key matches "defalut_adapter" in any letter case go to
 * defaultAdapters under their adapter key instead of the main map. The copy constructor takes the
 * source's config, then merges the source into an empty table.
 */
package unnamed;

import com.iflytek.inputmethod.adapter.entity.data.SettingUnit;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class SettingTable extends StringPair
{

    private void putUnit(String s, String s1, SettingUnit settingunit)
    {
        // The inner map is created on first use and put back each time, so each outer key keeps
        // exactly one inner map.
        Object obj = (TreeMap)adapterMap.get(s1);
        if(obj == null)
            obj = new TreeMap();
        ((TreeMap) (obj)).put(s, settingunit);
        adapterMap.put(s1, obj);
    }

    public final SettingUnit getUnit(String s, String s1)
    {
        SettingUnit settingunit = null;
        // Returns null for a missing outer key, a missing inner key or an inner key mapped to
        // null.
        if(adapterMap != null && !adapterMap.isEmpty() && adapterMap.get(s) != null)
        {
            TreeMap treemap = (TreeMap)adapterMap.get(s);
            if(treemap != null && !treemap.isEmpty() && treemap.get(s1) != null)
                settingunit = (SettingUnit)treemap.get(s1);
        }
        return settingunit;
    }

    public final void mergeFrom(SettingTable settingtable)
    {
        for(Iterator iterator = settingtable.adapterMap.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            String s = (String)entry.getKey();
            TreeMap treemap = (TreeMap)entry.getValue();
            Iterator iterator1 = treemap.entrySet().iterator();
            while(iterator1.hasNext()) 
            {
                Map.Entry entry1 = (Map.Entry)iterator1.next();
                String s1 = (String)entry1.getKey();
                SettingUnit settingunit = (SettingUnit)entry1.getValue();
                // Example: if this table's config has 2 conditions and the incoming one has 3, the
                // incoming unit replaces the stored one; with 3 against 3 the stored unit stays. A
                // null conditions array counts as 0, but both configs must be non-null once a
                // clash is compared.
                TelephoneCondition telephonecondition = settingtable.config;
                // an entry from the table with more conditions wins
                if("defalut_adapter".equalsIgnoreCase(s1))
                {
                    // Created lazily, so defaultAdapters stays null until a merged table brings a
                    // default-key entry.
                    if(defaultAdapters == null)
                    {
                        defaultAdapters = new TreeMap();
                        defaultAdapters.put(s, settingunit);
                    } else
                    if(defaultAdapters.get(s) == null)
                        defaultAdapters.put(s, settingunit);
                    else
                    if((telephonecondition.conditions != null ? telephonecondition.conditions.length : 0) > (config.conditions != null ? config.conditions.length : 0))
                        defaultAdapters.put(s, settingunit);
                } else
                if(getUnit(s, s1) == null)
                    putUnit(s1, s, settingunit);
                else
                if((telephonecondition.conditions != null ? telephonecondition.conditions.length : 0) > (config.conditions != null ? config.conditions.length : 0))
                    putUnit(s1, s, settingunit);
            }
        }

    }

    public TreeMap adapterMap;
    public TreeMap defaultAdapters;
    /**
     * Its condition count decides which unit wins a key clash in mergeFrom.
     */
    public TelephoneCondition config;

    public SettingTable(SettingTable settingtable)
    {
        this();
        config = settingtable.config;
        // Since this table starts empty, the merge copies every source entry into new inner maps,
        // while the SettingUnit objects themselves are shared with the source.
        mergeFrom(settingtable);
    }

    public SettingTable()
    {
        adapterMap = new TreeMap();
    }
}
