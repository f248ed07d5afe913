/*
 * NullMapResolver whose resolve ignores its arguments and always returns null.
 */
package unnamed;

import java.util.TreeMap;

public final class EmptySettingLoader extends NullMapResolver {

	public EmptySettingLoader() {
		
	}

	@Override
	public final TreeMap resolve(IniSource assetData, String key) {
        return null;
    }

}
