package unnamed;

import java.util.TreeMap;

/**
 * Reads one section of an ini file as a key/value map.
 */
public interface SectionReader {

    /**
     * Returns null when the file is null or has no section of that name.
     */
    TreeMap getSection(IniFile2 iniFile, String sectionName);
}
