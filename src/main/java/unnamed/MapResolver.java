/*
 * Looks up a named section map from an IniSource.
 */
package unnamed;

import java.util.TreeMap;

public interface MapResolver
{
    TreeMap resolve(IniSource iniBlob, String name);
}
