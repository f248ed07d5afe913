/*
 * Resolves a section by casting the source to IniFile2 and returning its section map. A null
 * source, or one that reports failure, yields null. A source of any other type throws
 * ClassCastException.
 */
package unnamed;

import java.util.TreeMap;

public final class ParsedMapResolver extends AbstractMapResolver
{
    @Override
    public final TreeMap resolve(IniSource result, String section)
    {
        IniFile2 iniFile = (IniFile2) result;
        if (iniFile != null && !iniFile.isFailed())
        {
            TreeMap iniData = iniFile.getSection(section);
            return iniData;
        }
        return null;
    }
}
