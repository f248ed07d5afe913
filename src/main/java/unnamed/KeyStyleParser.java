/*
 * Builds a ResourceMap from a key style section. TYPE sets offsets, and BACK_STATE turns a
 * referenced section into keyMap. SUB_KEY and SCRIPT_KEY each name sections that a reused
 * StateParser turns into IndexedData; the results go into arrayMap or cacheMap, keyed by their
 * count. getResult adds one fallback state when no sub-key state was collected.
 */
package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class KeyStyleParser extends ElementParser
{
    /**
     * Created on the first parseState call and reused for every later call on this parser.
     */
    private StateParser stateParser;
    private ResourceMap result;


    public KeyStyleParser(ParseContext resolver)
    {
        super(resolver);
    }


    private IndexedData parseState(TreeMap map)
    {
        if (stateParser == null)
        {
            stateParser = new StateParser(resolver);
        }
        // The state parser receives a fresh copy of scratchMap, so its changes never leak back
        // into this parser's map.
        TreeMap map2 = new TreeMap(scratchMap);
        IndexedData keyTemplate = (IndexedData) stateParser.build(map, map2);
        return keyTemplate;
    }


    @Override
    protected final void initData()
    {
        result = new ResourceMap();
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
            result.offsets = SkinUtils.splitToIntArray(value, ',');
        }
        else if (section.equalsIgnoreCase("BACK_STATE"))
        {
            TreeMap fore = resolver.getMap(value);
            SparseArray sub = buildSparseArray(fore);
            // A null or empty array leaves any earlier keyMap in place.
            if (sub != null && sub.size() > 0)
            {
                result.keyMap = sub;
            }
        }
        else if (section.equalsIgnoreCase("SUB_KEY"))
        {
            String[] subkeys = SkinUtils.splitEscaped(value, ',');
            if (subkeys != null && subkeys.length > 0)
            {
                TreeMap map2;
                for (String subkey : subkeys)
                {
                    map2 = resolver.getMap(subkey);
                    IndexedData keyTemplate = null;
                    // Names that resolve to a missing or empty section are skipped without
                    // invoking the state parser.
                    if (map2 != null && !map2.isEmpty())
                    {
                        keyTemplate = parseState(map2);
                    }
                    // States without FORE_STATE entries are dropped. Kept ones are stored under
                    // count, which StateParser fills from GRAVITY.
                    if (keyTemplate != null && keyTemplate.map != null && keyTemplate.map.size() > 0)
                    {
                        result.putArray(keyTemplate.count, keyTemplate.map);
                    }
                }
            }
        }
        else if (section.equalsIgnoreCase("SCRIPT_KEY"))
        {
            String[] subkeys = SkinUtils.splitEscaped(value, ',');
            if (subkeys != null && subkeys.length > 0)
            {
                TreeMap map2;
                for (String subkey : subkeys)
                {
                    map2 = resolver.getMap(subkey);
                    IndexedData keyTemplate = null;
                    if (map2 != null && !map2.isEmpty())
                    {
                        keyTemplate = parseState(map2);
                    }
                    if (keyTemplate != null && keyTemplate.map != null && keyTemplate.map.size() > 0)
                    {
                        int count = keyTemplate.count;
                        SparseArray stateMap = keyTemplate.map;
                        // cacheMap is created on the first SCRIPT_KEY state. SparseArray.put
                        // overwrites, so a later script key with the same count replaces the
                        // earlier one.
                        if (stateMap != null)
                        {
                            if (result.cacheMap == null)
                            {
                                result.cacheMap = new SparseArray();
                            }
                            result.cacheMap.put(count, stateMap);
                        }
                    }
                }
            }
        }
        else
        {
            return false;
        }
        return true;
    }


    @Override
    protected final void initHelper()
    {
        // Installs TemplatePreParser, whose special keys include TYPE, BACK_STATE, SUB_KEY and
        // SCRIPT_KEY, all handled in applyAttribute.
        strategy = new TemplatePreParser(resolver);
    }


    @Override
    protected final Object getResult()
    {
        // When no SUB_KEY produced an array but scratchMap still holds entries, one state is
        // parsed from an empty section map plus the scratchMap copy. This means the key still gets
        // a state.
        if ((result.arrayMap == null || result.arrayMap.size() == 0) && !scratchMap.isEmpty())
        {
            IndexedData keyTemplate = parseState(new TreeMap());
            if (keyTemplate != null && keyTemplate.map != null && keyTemplate.map.size() > 0)
            {
                result.putArray(keyTemplate.count, keyTemplate.map);
            }
        }
        return result;
    }
}
