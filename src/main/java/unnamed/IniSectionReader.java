package unnamed;

import java.util.TreeMap;

/**
 * Section reader over a parsed IniFile2.
 */
public final class IniSectionReader extends AbstractFileParser {

    @Override
    public TreeMap getSection(IniFile2 iniFile, String sectionName) {
        // A null file gives null instead of throwing, so callers need only one null check.
        return iniFile == null ? null : iniFile.getSection(sectionName);
    }
}
