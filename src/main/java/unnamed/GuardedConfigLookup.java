/*
 * Gives a parser section maps from the held IniFile2, but only when the file is non-null and not
 * failed; otherwise it returns null.
 */
package unnamed;

import java.util.TreeMap;

final class GuardedConfigLookup implements ParseContext {

	final ConfigCache cache;

	final IniFile2 config;

	GuardedConfigLookup(ConfigCache cache, IniFile2 config) {
		this.cache = cache;
		this.config = config;
	}

	@Override
	public final Object getValue(int id, String name,
			TreeMap map) {
		// Value lookups always return null.
		return null;
	}

	@Override
	public final TreeMap getMap(String sectionName) {
		ConfigCache cache = this.cache;
		IniFile2 config = this.config;
		if (config != null) {
			if (!config.isFailed()) {
				return config.getSection(sectionName);
			}
		}
		return null;
	}
}
