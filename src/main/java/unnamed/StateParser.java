/*
 * Parses a state section into IndexedData. FORE_STATE becomes its sparse array, and GRAVITY,
 * parsed by GravityParser, becomes its count. KeyStyleParser reads both fields and files each map
 * under its count. initData must run first, since applyAttribute writes into result.
 */
package unnamed;

import android.util.SparseArray;

import java.util.TreeMap;

public final class StateParser extends ElementParser
{
    private IndexedData result;


    public StateParser(ParseContext resolver)
    {
        this.resolver = resolver;
    }


    @Override
    protected final void initData()
    {
        result = new IndexedData();
    }


    @Override
    protected final void preprocess(TreeMap ini, TreeMap data)
    {
        // do nothing
    }


    @Override
    protected final boolean applyAttribute(String section, String value)
    {
        if (section.equalsIgnoreCase("FORE_STATE"))
        {
            SparseArray keyMap = buildSparseArray(resolver.getMap(value));
            // A null or empty array leaves map unset, and KeyStyleParser then discards the whole
            // state.
            if (keyMap != null && keyMap.size() > 0)
            {
                result.map = keyMap;
            }
        }
        else if (section.equalsIgnoreCase("GRAVITY"))
        {
            result.count = GravityParser.parseGravity(value);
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
        // do nothing
    }


    @Override
    protected final Object getResult()
    {
        return result;
    }
}
