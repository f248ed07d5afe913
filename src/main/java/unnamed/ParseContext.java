/*
 * Lookup that parsers use to fetch section maps, and values resolved by kind.
 */
package unnamed;

import java.util.TreeMap;

public interface ParseContext
{
    TreeMap getMap(String key);

    public Object getValue(int kind, String key, TreeMap ini);
}
