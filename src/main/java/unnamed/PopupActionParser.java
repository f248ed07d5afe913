/*
 * Extends ViewParser so that a single TextStyleData collects both the generic view attributes and
 * the popup, operation and target keys handled here. All popup-related keys write to one
 * SkinIconInfo, which ensurePopupInfo attaches to viewData on first use.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

public final class PopupActionParser extends ViewParser {
    public PopupActionParser(ParseContext resolver) {
        super(resolver);
    }

    @Override
    protected final void initData() {
        viewData = new TextStyleData();
    }

    @Override
    protected final boolean applyAttribute(String key, String value) {
    	// The base class sees every key first. The return value below reflects only keys matched
    	// here, so a key handled only by the base still yields false.
    	super.applyAttribute(key, value);
        if (key.equalsIgnoreCase("SUPPORT_OPERATION")) {
            String arr[] = SkinUtils.splitEscaped(value, ',');
            int arr1[] = new int[arr.length];
            // Index n becomes the flag 1 << n, e.g. "0,2" gives {1, 4}. Java masks the shift count
            // to five bits, so 33 yields 2, the same as 1. A zero-length split stores an empty
            // array.
            int j = 0;
            // each operation index becomes a bit flag
            do {
                if (j >= arr1.length) {
                    ((TextStyleData) viewData).setStateIds(arr1);
                    break;
                }
                arr1[j] = 1 << SkinUtils.parseInt(arr[j]);
                j++;
            } while (true);
        } else if (key.equalsIgnoreCase("SEQUENCE")) {
            ((TextStyleData) viewData).setLabel(value);
        } else if (key.equalsIgnoreCase("INPUT")) {
            ((TextStyleData) viewData).setLabelArray(SkinUtils.splitEscaped(value, ','));
        } else if (key.equalsIgnoreCase("BALLOON")) {
            ensurePopupInfo().setName(value);
        } else if (key.equalsIgnoreCase("POP_TEXT")) {
            ensurePopupInfo().setLabels(SkinUtils.splitEscaped(value, ','));
        } else if (key.equalsIgnoreCase("POP_SHOW")) {
            ensurePopupInfo().setLevel(SkinUtils.parseInt(value));
        } else if (key.equalsIgnoreCase("POP_IMAGE")) {
            ensurePopupInfo().setHints(SkinUtils.splitEscaped(value, ','));
        } else if (key.equalsIgnoreCase("SUPPORT_POP")) {
            ensurePopupInfo().setVisible(SkinUtils.parseBoolean(value));
        } else if (key.equalsIgnoreCase("SUPPORT_SOUND")) {
            ensurePopupInfo().setEnabled(SkinUtils.parseBoolean(value));
        } else if (key.equalsIgnoreCase("SUPPORT_VIBRATE")) {
            ensurePopupInfo().setFlagged(SkinUtils.parseBoolean(value));
        } else if (key.equalsIgnoreCase("CODE")) {
            ((TextStyleData) viewData).setPriority(SkinUtils.parseSlotCode(value));
        } else if (key.equalsIgnoreCase("TARGET")) {
            ((TextStyleData) viewData).setGravity2(SkinUtils.parseInt(value));
        } else if (key.equalsIgnoreCase("TARGET_MODE")) {
            ((TextStyleData) viewData).setLayoutData(new ModeStateImpl(value));
        } else {
        	return false;
        }
        return true;
    }

    /**
     * Returns the existing SkinIconInfo, or creates one and attaches it. This way BALLOON, POP_*
     * and SUPPORT_* keys write to the same object in any order.
     */
    private SkinIconInfo ensurePopupInfo() {
        SkinIconInfo info = ((TextStyleData) viewData).getDrawableData();
        if (info == null) {
            info = new SkinIconInfo();
            ((TextStyleData) viewData).setDrawableData(info);
        }
        return info;
    }
}
