package unnamed;

import com.iflytek.inputmethod.adapter.entity.data.SettingUnit;

import java.util.TreeMap;

/**
 * SettingQuery provides query interface for setting adapter
 */
public interface SettingQuery extends Availability {
	/**
	 * Returns false when not loaded or the key is absent.
	 */
	boolean hasSetting(String key);
    SettingUnit getSetting(String key, String subKey);
    TreeMap getSettingMap();
}
