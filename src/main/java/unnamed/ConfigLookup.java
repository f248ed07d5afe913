/*
 * Gives a parser section maps read straight from the held IniFile2, while value lookups always
 * return null.
 */
package unnamed;

import java.util.TreeMap;

final class ConfigLookup implements ParseContext {

	final ConfigCache cache;

	final IniFile2 config;

	ConfigLookup(ConfigCache cache, IniFile2 config) {
		this.cache = cache;
		this.config = config;
	}

	@Override
	public final Object getValue(int id, String name,
			TreeMap map) {
		return null;
	}

	@Override
	public final TreeMap getMap(String sectionName) {
		// Reads the section without checking whether the file loaded.
		return config.getSection(sectionName);
	}

}
