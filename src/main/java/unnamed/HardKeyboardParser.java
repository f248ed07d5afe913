/*
 * Turns key/value attributes into one HKAdapterData describing a hard keyboard. applyAttribute
 * matches each key case-insensitively. The *_SET keys name further attribute maps, fetched through
 * resolver.getMap and fed back through setAttributes, so a device map nests key mappings, mapping
 * states and mapped keys. The currentMapping, currentStatus and currentKey fields carry the object
 * being filled across those nested calls, so a child is created first and added to its parent only
 * after its own map has been applied. keyboardType and layoutMode are shared builders that several
 * keys fill, and getResult returns the object created by initData.
 */
package unnamed;

import com.iflytek.inputmethod.adapter.entity.data.AdapterKey;
import com.iflytek.inputmethod.adapter.entity.data.AdapterKey.ActionType;
import com.iflytek.inputmethod.adapter.entity.data.AdapterKey.HandleType;
import com.iflytek.inputmethod.adapter.entity.data.HKAdapterData;
import com.iflytek.inputmethod.adapter.entity.data.HKAdapterData.RESPONSE_STYLE;
import com.iflytek.inputmethod.adapter.entity.data.HKInputData.PressType;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.TreeMap;

public final class HardKeyboardParser extends ElementParser {
    private HKAdapterData hardKeyData;
    private ExpressionHolder layoutMode;
    private ComposingState keyboardType;
    /**
     * Group that EXTRA and MAP_STATUS_SET write to; replaced by each KEY_CODE, SCANCODE or ACTION
     * entry and by each MAPPING_SET item.
     */
    private KeyGroup currentMapping;
    /**
     * MapKey that MODE and MAP_CODE_SET write to; replaced by each MAP_STATUS_SET item.
     */
    private MapKey currentStatus;
    /**
     * AdapterKey that PRESS_TYPE, HANDLE_TYPE, ACTION_TYPE, CODE, MULTI_INPUT, INPUT and SEQUENCE
     * write to; replaced by each MAP_CODE_SET item.
     */
    private AdapterKey currentKey;
    
    public HardKeyboardParser(ParseContext parsecontext) {
    	super(parsecontext);
    }

    @Override
    protected final void initData() {
        // Creates the result object that every later applyAttribute call fills.
        hardKeyData = new HKAdapterData();
    }

    @Override
    protected final void preprocess(TreeMap treemap, TreeMap treemap1) {

    }

    @Override
    protected final boolean applyAttribute(String key, String value) {
        // Start index for the list loops below; it stays 0.
        int cursor = 0;
    	if(key.equalsIgnoreCase("DEVICES_NAME")) {
            hardKeyData.deviceName = value;
        } else if(key.equalsIgnoreCase("DEVICES_ID")) {
            hardKeyData.deviceId = value;
        } else if(key.equalsIgnoreCase("KEYBOARD_TYPE")) {
            if(keyboardType == null) {
                keyboardType = new ComposingState();
            }
            // KEYBOARD_TYPE is the only key that attaches keyboardType to hardKeyData.
            // KEYBOARD_LAYOUT, KEYBOARD_SHOW_EFFITIVE, KEYBOARD_FOOTNOTE, SWITCH_KEYBOARD_TYPE and
            // SWITCH_MODE_TYPE fill the same object, before or after this key, and reach the
            // result only through this link.
            keyboardType.cursorPosition = SkinUtils.parseInt(value);
            hardKeyData.adapterKeyboard = keyboardType;
        } else if(key.equalsIgnoreCase("KEYBOARD_LAYOUT")) {
            if(keyboardType == null) {
                keyboardType = new ComposingState();
            }
            keyboardType.candidateCount = SkinUtils.parseInt(value);
        } else if(key.equalsIgnoreCase("KEYBOARD_SHOW_EFFITIVE")) {
            if(keyboardType == null) {
                keyboardType = new ComposingState();
            }
            // 1 enables; any other number disables.
            keyboardType.enabled = SkinUtils.parseInt(value) == 1 ? true : false;
        } else if(key.equalsIgnoreCase("KEYBOARD_FOOTNOTE")) {
            if(keyboardType == null) {
                keyboardType = new ComposingState();
            }
            // Mode lists are parsed by a ModeStateGroup; LAYOUT_MODE, SWITCH_MODE_TYPE and MODE
            // use the same pattern.
            ModeStateCollection modestatecollection = new ModeStateGroup();
            modestatecollection.parse(value);
            keyboardType.primaryCandidate = modestatecollection;
        } else if(key.equalsIgnoreCase("LAYOUT_MODE")) {
            if(layoutMode == null) {
                layoutMode = new ExpressionHolder();
            }
            ModeStateCollection modestatecollection1 = new ModeStateGroup();
            modestatecollection1.parse(value);
            layoutMode.resource = modestatecollection1;
            // Plays the KEYBOARD_TYPE role for layoutMode: only LAYOUT_MODE stores it in
            // hardKeyData, while LAYOUT_MAP_PATH and KEYBOARD_TYPE_EFFICTIVE only fill it.
            hardKeyData.adapterLayoutData = layoutMode;
        } else if(key.equalsIgnoreCase("LAYOUT_MAP_PATH")) {
            if(layoutMode == null) {
                layoutMode = new ExpressionHolder();
            }
            layoutMode.resId = value;
        } else if(key.equalsIgnoreCase("LAYOUT_SET")) {
            // Each comma-separated item names an attribute map applied to this same parser, so its
            // keys land on the current keyboardType, layoutMode and hardKeyData rather than on a
            // new object.
            String parts[] = SkinUtils.splitEscaped(value, ',');
            if(parts != null && parts.length > 0) {
                String items[] = parts;
                int count = items.length;
                for(int i = cursor; i < count; ++i) {
                    String item = items[i];
                    setAttributes(this.resolver.getMap(item));
                }
            }
        } else if(key.equalsIgnoreCase("SWITCH_KEYBOARD_TYPE")) {
            if(keyboardType == null) {
                keyboardType = new ComposingState();
            }
            String parts[] = SkinUtils.splitEscaped(value, ',');
            if(parts != null && parts.length > 0) {
                ArrayList arraylist1 = new ArrayList();
                String items[] = parts;
                int count = items.length;
                for(int i = cursor; i < count; ++i) {
                    String item = items[i];
                    // Each item must be a decimal integer, since Integer.valueOf throws
                    // NumberFormatException otherwise. Example: "1,3" gives candidates [1, 3]; an
                    // empty split leaves candidates unchanged.
                    arraylist1.add(Integer.valueOf(Integer.valueOf(item).intValue()));
                }
                keyboardType.candidates = arraylist1;
            }
        } else if(key.equalsIgnoreCase("SWITCH_MODE_TYPE")) {
            if(keyboardType == null) {
                keyboardType = new ComposingState();
            }
            ModeStateCollection modestatecollection2 = new ModeStateGroup();
            modestatecollection2.parse(value);
            keyboardType.secondaryCandidate = modestatecollection2;
        } else if(key.equalsIgnoreCase("KEYBOARD_TIP")) {
            hardKeyData.hardKeyboardTip = value;
        } else if(key.equalsIgnoreCase("RESPONSE_STYLE")) {
            HKAdapterData hkadapterdata = hardKeyData;
            // 0 selects CLICK_UP_LONG_DOWN and every other number selects CLICK_DOWN_LONG_DOWN; a
            // non-numeric value throws NumberFormatException.
            if(Integer.valueOf(value).intValue() == 0) {
                hkadapterdata.responseStyle = RESPONSE_STYLE.CLICK_UP_LONG_DOWN;
            } else {
                hkadapterdata.responseStyle = RESPONSE_STYLE.CLICK_DOWN_LONG_DOWN;
            }
        } else if(key.equalsIgnoreCase("KEYBOARD_TYPE_EFFICTIVE")) {
            if(layoutMode == null) {
                layoutMode = new ExpressionHolder();
            }
            layoutMode.state = SkinUtils.parseInt(value);
        } else if(key.equalsIgnoreCase("KEYBOARD_TIP_EFFICTIVE")) {
            hardKeyData.kbTipEffective = SkinUtils.parseInt(value);
        } else if(key.equalsIgnoreCase("MAPPING_SET")) {
            String parts[] = SkinUtils.splitEscaped(value, ',');
            if(parts != null && parts.length > 0) {
                String items[] = parts;
                int count = items.length;
                for(int i = cursor; i < count; ++i) {
                    String item = items[i];
                    // A fresh group per item means EXTRA or MAP_STATUS_SET in a map that has no
                    // KEY_CODE, SCANCODE or ACTION entry write to this group, not to the previous
                    // item's group. Such a group is stored in none of the three maps.
                    currentMapping = new KeyGroup();
                    setAttributes(this.resolver.getMap(item));
                }
            }
        } else if(key.equalsIgnoreCase("KEY_CODE")) {
            int keyCode = SkinUtils.parseInt(value);
            currentMapping = new KeyGroup();
            // The stored group is the same object currentMapping points to, so EXTRA and
            // MAP_STATUS_SET entries applied afterwards still reach the registered group; SCANCODE
            // and ACTION follow the same rule.
            hardKeyData.keyCodeMap.put(keyCode, currentMapping);
        } else if(key.equalsIgnoreCase("SCANCODE")) {
            int scanCode = SkinUtils.parseInt(value);
            currentMapping = new KeyGroup();
            hardKeyData.scanCodeMap.put(scanCode, currentMapping);
        } else if(key.equalsIgnoreCase("ACTION")) {
            currentMapping = new KeyGroup();
            hardKeyData.actionMap.put(value, currentMapping);
        } else if(key.equalsIgnoreCase("EXTRA")) {
            // currentMapping must already be set by a code entry or a MAPPING_SET item.
            currentMapping.name = value;
        } else if(key.equalsIgnoreCase("MAP_STATUS_SET")) {
            String parts[] = SkinUtils.splitEscaped(value, ',');
            String items[] = parts;
            int count = items.length;
            for(int i = cursor; i < count; ++i) {
                String item = items[i];
                // The new MapKey is filled by its own map first and then added to
                // currentMapping.keys, so currentMapping must already be set.
                currentStatus = new MapKey();
                setAttributes(this.resolver.getMap(item));
                currentMapping.keys.add(currentStatus);
            }
        } else if(key.equalsIgnoreCase("MODE")) {
            ModeStateCollection modestatecollection3 = new ModeStateGroup();
            modestatecollection3.parse(value);
            // currentStatus must be set by an enclosing MAP_STATUS_SET item.
            currentStatus.inputMode = modestatecollection3;
        } else if(key.equalsIgnoreCase("MAP_CODE_SET")) {
            String parts[] = SkinUtils.splitEscaped(value, ',');
            String items[] = parts;
            int count = items.length;
            for(int i = cursor; i < count; ++i) {
                String item = items[i];
                // The new AdapterKey is filled by its own map, then added to the adapterKeys of
                // the current MapKey.
                currentKey = new AdapterKey();
                setAttributes(this.resolver.getMap(item));
                currentStatus.adapterKeys.add(currentKey);
            }
        } else if(key.equalsIgnoreCase("PRESS_TYPE")) {
            AdapterKey adapterkey = currentKey;
            // 2 is LONG_PRESS and 3 is DOUBLE_CLICK; 1 and any other number fall back to CLICK.
            switch(SkinUtils.parseInt(value)) {
            case 1:
            default:
                adapterkey.pressType = PressType.CLICK;
                break;

            case 2:
                adapterkey.pressType = PressType.LONG_PRESS;
                break;

            case 3:
                adapterkey.pressType = PressType.DOUBLE_CLICK;
                break;
            }
        } else if(key.equalsIgnoreCase("HANDLE_TYPE")) {
            AdapterKey adapterkey1 = currentKey;
            // Only 1, 2 and 3 are mapped; other numbers leave handleType unchanged.
            switch(SkinUtils.parseInt(value)) {
            case 1:
                adapterkey1.handleType = HandleType.NO_HANDLE;
                break;

            case 2:
                adapterkey1.handleType = HandleType.DEFAULT_HANDLE;
                break;

            case 3:
                adapterkey1.handleType = HandleType.SYSTEM_HANDLE;
                break;
            }
        } else if(key.equalsIgnoreCase("ACTION_TYPE")) {
            AdapterKey adapterkey2 = currentKey;
            // 0 is UP_SUIT and 1 is DOWN_SUIT; other numbers leave actionType unchanged.
            switch(SkinUtils.parseInt(value)) {
            case 0:
                adapterkey2.actionType = ActionType.UP_SUIT;
                break;

            case 1:
                adapterkey2.actionType = ActionType.DOWN_SUIT;
                break;
            }
        } else if(key.equalsIgnoreCase("CODE")) {
            currentKey.mapKeyCode = SkinUtils.parseInt(value);
        } else if(key.equalsIgnoreCase("MULTI_INPUT")) {
            if(value.startsWith(",")) {
                // a leading comma is itself one of the inputs
                ArrayList<String> arraylist = new ArrayList();
                arraylist.add(",");
                // Example: ",a,b" gives [",", "a", "b"], while "a,b" takes the else branch and
                // gives ["a", "b"].
                String tokens[] = SkinUtils.splitEscaped(value.substring(1), ',');
                for(int i = 0; i < tokens.length; ++i) {
                    arraylist.add(tokens[i]);
                }
                currentKey.textInput = arraylist.toArray(new String[arraylist.size()]);
            } else {
                currentKey.textInput = SkinUtils.splitEscaped(value, ',');
            }
        } else if(key.equalsIgnoreCase("INPUT")) {
            currentKey.keyName = value;
        } else if(key.equalsIgnoreCase("SEQUENCE")) {
            currentKey.engineSequence = value;
        } else {
            // Unrecognized keys report false; every handled key reports true.
            return false;
        }
        	
        return true;
    }

    @Override
    protected final void initHelper() {

    }

    @Override
    protected final Object getResult() {
        // Returns the HKAdapterData from initData with everything that the attribute calls
        // attached to it.
        return hardKeyData;
    }
}
