/*
 * Serves setting lookups from one SettingTable combined from every usable configuration item. The
 * constructor sets type 2 and runs loadData, which loads each item through the ResourceLoader and
 * merges the non-empty tables. It then runs init, which registers this adapter with the theme and
 * settings stores and makes them re-read. query and getSetting look units up by key and sub-key,
 * while hasSetting and getSettingMap check readiness first.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.inputmethod.adapter.entity.data.SettingUnit;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.TreeMap;

public final class SettingsAdapter extends BaseDataAdapter
	implements SettingQuery {

	public SettingsAdapter(Context context, ArrayList arraylist) {
		super(context, arraylist);
		type = 2;
		loadData();
		init();
	}
	
    @Override
    public final SettingUnit getSetting(String key, String s) {
		// Requires isAvailable to be true, as adapterData is cast and used directly.
		return ((SettingTable)adapterData).getUnit(key, s);
	}

	@Override
	public final Object query(Object arg) {
		SkinPair skinpair = (SkinPair)arg;
		String s = skinpair.first;
		String s1 = skinpair.second;
		Object obj;
		// A null first key returns null without touching the table; the second key is passed on as
		// is, even when null.
		if(s == null) {
		    obj = null;
		} else {
		    obj = ((SettingTable)adapterData).getUnit(s, s1);
		}
		return obj;
	}

	@Override
	public final boolean hasSetting(String s) {
	    boolean flag = false;
	    if(isReady()) {
		SettingTable settingtable = (SettingTable)adapterData;
		// True only when the key maps to a non-null entry in adapterMap.
		if(!settingtable.adapterMap.isEmpty() && settingtable.adapterMap.get(s) != null) {
		    flag = true;
		}
	    }
        	return flag;	    
	}

	@Override
	protected final void init() {
		// Registers this adapter with both stores, then has the theme store apply overrides and
		// the settings store refresh.
		PreferenceHelper.themeStore.setOverrideProvider(this);
		PreferenceHelper.settingsStore.registerListener(this);
		if(PreferenceHelper.themeStore != null) {
		    PreferenceHelper.themeStore.applyOverrideSettings();
		}
		if(PreferenceHelper.settingsStore != null) {
		    PreferenceHelper.settingsStore.refresh();
		}
	}

	@Override
	protected final void loadData() {
		if(hasItems()) {
		    int i = configItems.size();
		    for(int j = 0; j < i; j++) {
			TelephoneCondition telephonecondition = (TelephoneCondition)configItems.get(j);
			String s = telephonecondition.name;
			if(s != null && !TextUtils.isEmpty(s)) {
			    // A name containing "asserts" gives the part after ':' as the path, or null if
			    // there is none, with flag true; any other name is passed whole with flag false.
			    boolean flag = s.contains("asserts");
			    if(flag) {
			        String parts[] = SkinUtils.splitEscaped(s, ':');
			        if(parts.length < 2) {
			            s = null;
			        } else {
			            s = parts[1];
			        }
			    }
			    	SettingTable settingTable = (SettingTable)dataLoader.loadConfig(type, s, flag);
			    	// Tables that failed to load or have no entries are skipped. The first usable
			    	// table is copied into a new SettingTable, and later ones are merged into it.
			    	// Example: items A (empty), B and C give a copy of B merged with C.
			    	if(settingTable != null && !settingTable.adapterMap.isEmpty()) {
					// Each kept table records the configuration item it came from.
					settingTable.config = telephonecondition;
					if(adapterData == null) {
					    adapterData = new SettingTable(settingTable);
					} else {
					    ((SettingTable)adapterData).mergeFrom(settingTable);
					}
			    	}
			}
		    }
		}
	}

	@Override
	public final boolean isAvailable() {
        return isReady();
    }

    @Override
    public final TreeMap getSettingMap() {
		TreeMap treemap;
		if(!isReady()) {
		    treemap = null;
		} else {
		    // Returns defaultAdapters, or null when nothing was loaded.
		    treemap = ((SettingTable)adapterData).defaultAdapters;
		}
		return treemap;
	}
	
	
}
