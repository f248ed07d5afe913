/*
 * Indexes style entries by key in a sorted map created on first add; a repeated key replaces the
 * earlier entry.
 */
package unnamed;

import java.util.TreeMap;

public final class EntryMap {

    public TreeMap entries;
    
    public void addEntry(StyleEntry entry) {
        if (entry != null) {
            if (entries == null) entries = new TreeMap();
            entries.put(entry.key, entry);
        }
    }
    
}
