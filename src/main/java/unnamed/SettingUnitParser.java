/*
 * Builds a map from activity name to SettingUnit out of key/value attributes. initData creates the
 * map and a single SettingUnit. Every activity key maps its value to that same unit, while
 * effective, type and value fill it. The value may arrive before or after type: a raw value is
 * held until the type is known and is then converted.
 */
package unnamed;

import com.iflytek.inputmethod.adapter.entity.data.SettingUnit;
import com.iflytek.inputmethod.adapter.entity.data.SettingUnit.EffectiveType;

import java.util.TreeMap;

public final class SettingUnitParser extends ElementParser {
    private SettingUnit currentUnit;
    private TreeMap settingsByActivity;

    public SettingUnitParser() {
    }

    @Override
    protected final void initData() {
        settingsByActivity = new TreeMap();
        currentUnit = new SettingUnit();
    }

    @Override
    protected final void preprocess(TreeMap treemap, TreeMap treemap1) {

    }

    @Override
    protected final boolean applyAttribute(String key, String value) {
        if(key.equalsIgnoreCase("activity")) {
            // All activity names map to the one currentUnit, so a change to it shows under every
            // name.
            settingsByActivity.put(value, currentUnit);
        } else if(key.equalsIgnoreCase("effective")) {
            SettingUnit settingunit = currentUnit;
            // 1 is FORCE; 0 and any other number give WEAK, and a non-numeric value throws
            // NumberFormatException.
            switch(Integer.valueOf(value).intValue()) {
            case 0:
            default:
                settingunit.effectiveType = EffectiveType.WEAK;
                break;

            case 1:
                settingunit.effectiveType = EffectiveType.FORCE;
                break;
            }
        } else if(key.equalsIgnoreCase("type")) {
            SettingUnit settingunit1 = currentUnit;
            settingunit1.priority = Integer.valueOf(value).intValue();
            // A raw value held in key by an earlier value attribute is converted now. Example:
            // value "5" then type "2" first stores key "5", then sets value to convertValue("5",
            // 2).
            if(settingunit1.key != null) {
                settingunit1.value = SettingUnit.convertValue(settingunit1.key, settingunit1.priority);
            }
        } else if(key.equalsIgnoreCase("value")) {
            SettingUnit settingunit2 = currentUnit;
            // the type is not known yet: keep the raw value until it arrives
            if(settingunit2.priority == -1) {
                settingunit2.key = value;
            } else {
                // With the type already known, the value is converted at once.
                settingunit2.value = SettingUnit.convertValue(value, settingunit2.priority);
            }
        } else {
            // Unrecognized keys report false.
            return false;
        }
        return true;
    }

    @Override
    protected final void initHelper() {
    	
    }

    @Override
    protected final Object getResult() {
        // Returns the activity map created by initData.
        return settingsByActivity;
    }
}
