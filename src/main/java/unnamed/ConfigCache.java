/*
 * Holds the MapResolver that turns a loaded config file into section maps.
 */
package unnamed;

public final class ConfigCache {

	MapResolver store;

	public ConfigCache() {
		store = new ParsedMapResolver();
	}


}
