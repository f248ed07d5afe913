/*
 * Answers hard-keyboard lookups from an HKAdapterData loaded from the first configuration item.
 * The constructor sets type 1, runs loadData to fill adapterData through the ResourceLoader, then
 * runs init, which adjusts the theme store's hard keyboard support value and hands this adapter to
 * ImeEnvironment. query serves two kinds of HKInputData. With code 1 it returns a named keyboard
 * property; otherwise it finds the key group for a scan code, key code or action name and picks
 * the AdapterKey that fits the current mode, press type and action type. The HardKeyboardQuery
 * getters read the same loaded data.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.inputmethod.adapter.entity.data.AdapterKey;
import com.iflytek.inputmethod.adapter.entity.data.AdapterKey.ActionType;
import com.iflytek.inputmethod.adapter.entity.data.HKAdapterData;
import com.iflytek.inputmethod.adapter.entity.data.HKInputData;
import com.iflytek.inputmethod.adapter.entity.data.HKInputData.PressType;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class HardKeyboardAdapter extends BaseDataAdapter
	implements HardKeyboardQuery {
    private static final String TAG = HardKeyboardAdapter.class.getSimpleName();

    public HardKeyboardAdapter(Context context, ArrayList arraylist) {
        super(context, arraylist);
        type = 1;
        // loadData runs before init, so when init passes this adapter to ImeEnvironment
        // adapterData is already set, or still null if nothing was loaded.
        loadData();
        init();
    }

    @Override
    public final Object query(Object arg) {
		// Both casts assume the loader returned HKAdapterData for type 1 and the caller passes
		// HKInputData; adapterData must be non-null here.
		HKAdapterData adapterdata = (HKAdapterData)adapterData;
		HKInputData inputdata = (HKInputData)arg;
		ResultHolder result;
		// Code 1 is a property lookup: value is a property name such as "keyboard_tip", answered
		// with valid true unless the name is not one of the six handled below.
		if(inputdata.code == 1) {
		    result = new ResultHolder();
		    result.valid = true;
		    String s = (String)inputdata.value;
		    if(s.equals("keyboard_type")) {
		        result.value = adapterdata.adapterKeyboard;
		    } else if(s.equals("keyboard_tip")) {
		        result.value = adapterdata.hardKeyboardTip;
		    } else if(s.equals("keyboard_tip_effictive")) {
		        result.value = Integer.valueOf(adapterdata.kbTipEffective);
		    } else if(s.equals("keyboard_layout_data")) {
			result.value = adapterdata.adapterLayoutData;
		    } else if(s.equals("keyboard_response_style")) {
			result.value = adapterdata.responseStyle;
		    } else if(s.equals("keyboard_switch_type_list")) {
			// Returns the candidates list of the same ComposingState that "keyboard_type" returns
			// whole.
			result.value = adapterdata.adapterKeyboard.candidates;
		    } else {
			result.valid = false;
		    }
		} else {
			result = new ResultHolder();
			KeyGroup keygroup = null;
			// Each code type selects its own table; only MAP_CODE looks up by string, and the
			// others unbox value as an Integer.
			switch(inputdata.codeType) {
		    case SCAN_CODE:
		    	int k = ((Integer)inputdata.value).intValue();
		    	keygroup = (KeyGroup)adapterdata.scanCodeMap.get(k);
		    	break;
		    
		    case KEY_CODE:
		    	k = ((Integer)inputdata.value).intValue();
		    	keygroup = (KeyGroup)adapterdata.keyCodeMap.get(k);
		    	break;
		    
		    case MAP_CODE:
		    	String s1 = (String)inputdata.value;
		    	keygroup = (KeyGroup)adapterdata.actionMap.get(s1);
		    	break;
			
		    // Any other code type is looked up like KEY_CODE.
		    default:
		    	k = ((Integer)inputdata.value).intValue();
		    	keygroup = (KeyGroup)adapterdata.keyCodeMap.get(k);
		    }
		    
		    if(keygroup != null) {
		        Set set = keygroup.keys;
		        if(set == null || set.isEmpty()) {
		            result.valid = false; // key found but it has no mapping states
		            return result;
		        }
		        
		        ModeState modestate = inputdata.keyData;
		        PressType presstype = inputdata.pressType;
		        ActionType actiontype = inputdata.actionType;
		        // Scans the group's MapKeys for one whose inputMode contains the current mode
		        // state, then that MapKey's AdapterKeys for a match; the first match in iteration
		        // order is returned at once.
		        for(Iterator iterator = set.iterator(); iterator.hasNext();) {
		            MapKey mapkey = (MapKey)iterator.next();
		            ModeStateCollection modestatecollection = mapkey.inputMode;
		            if(modestatecollection != null && modestatecollection.contains(modestate)) {
		                Iterator iterator1 = mapkey.adapterKeys.iterator();
		                while(iterator1.hasNext()) {
		                    AdapterKey adapterkey = (AdapterKey)iterator1.next();
		                    PressType presstype1 = adapterkey.pressType;
		                    ActionType actiontype1 = adapterkey.actionType;
		                    // Press type must be equal; action type matches when equal or when the
		                    // key is BOTH_SUIT. Example: input CLICK with UP_SUIT matches a
		                    // CLICK/BOTH_SUIT or CLICK/UP_SUIT key, but not CLICK/DOWN_SUIT or any
		                    // LONG_PRESS key.
		                    if(presstype1 == presstype && (actiontype1 == ActionType.BOTH_SUIT || actiontype1 == actiontype)) {
		                        result.valid = true;
		                        result.value = adapterkey;
		                        return result;
		                    }
		                }
		            }
		        }
		    }
		    // Reached when no group exists for the code or no MapKey and AdapterKey pair matched.
		    result.valid = false;
		}
		return result;
	}

	@Override
	protected final void init() {
		// Only the DEFAULT_SUPPORT value is promoted to ENABLED_SUPPORT; any other stored value is
		// left as is. The cast expects an Integer stored under this key.
		if(((Integer)PreferenceHelper.themeStore.get("hardkeyboard_support")).intValue() == HardKeyboardConstants.DEFAULT_SUPPORT) {
			Integer integer = Integer.valueOf(HardKeyboardConstants.ENABLED_SUPPORT);
			PreferenceHelper.themeStore.put("hardkeyboard_support", integer);
		}
		// Hands this adapter to ImeEnvironment as the session, on the object that
		// clearProxySettings returns.
		ImeEnvironment.clearProxySettings().setSession(this);
	}

	@Override
	protected final void loadData() {
		if(hasItems()) {
		    // Only the first configuration item is read; any further items are ignored.
		    TelephoneCondition telephonecondition = (TelephoneCondition)configItems.get(0);
		    String s = telephonecondition.name;
		    if(s != null && !TextUtils.isEmpty(s)) {
		        // A name containing "asserts" is split on ':' and its second part becomes the
		        // path, with flag true passed to the loader. Example: "asserts:hk.xml" gives path
		        // "hk.xml", while "asserts" alone has one part, so the path becomes null. A name
		        // without "asserts" is passed whole with flag false.
		        boolean flag = s.contains("asserts");
		        if(flag) {
		            String parts[] = SkinUtils.splitEscaped(s, ':');
		            if(parts.length < 2) {
		                s = null;
		            } else {
		                s = parts[1];
		            }
		        }
			// If the loader returns null, adapterData stays null and isReady stays false.
			adapterData = dataLoader.loadConfig(type, s, flag);
			DebugLog.i(TAG, (new StringBuilder()).append("mAdapterData: ").append(adapterData).toString());
		    }
		}
	}

    @Override
    public final boolean isAvailable() {
        return isReady();
    }

    @Override
    public final ComposingState getKeyboardType() {
    	// Requires isAvailable to be true, since adapterData is cast and dereferenced directly;
    	// the other getters share this rule.
    	return ((HKAdapterData)adapterData).adapterKeyboard;
    }

	@Override
	public final String getKeyboardTip() {
		return ((HKAdapterData)adapterData).hardKeyboardTip;
	}

	@Override
	public final String getName() {
		return ((HKAdapterData)adapterData).deviceName;
	}

	@Override
	public final boolean isShowEffective() {
		boolean flag;
		// Only a kbTipEffective of exactly 1 counts as effective; 0, 2 or any other value gives
		// false.
		if(((HKAdapterData)adapterData).kbTipEffective == 1) {
		    flag = true;
		} else {
		    flag = false;
		}
		return flag;
	}
}
