/*
 * Answers whether this app's input method is enabled and whether it is the current default input
 * method for a given Context. Every query except isEditorInfoValid starts from
 * getOurInputMethodEnabledInfo, which finds the enabled input method whose package matches the
 * context's package. The state and in-use checks then compare that method's id with the
 * default_input_method secure setting. isEditorInfoValid stands apart and only screens an
 * EditorInfo.
 */
package com.iflytek.util;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Iterator;
import java.util.List;

public class ImeServiceHelper {
    /**
     * Returns the first enabled input method from this package, or null when none matches or the
     * list is null. An installed but disabled input method is not found here.
     */
    public static InputMethodInfo getOurInputMethodEnabledInfo(Context context) {
        InputMethodInfo ret = null;
        InputMethodManager manager = (InputMethodManager) context.getSystemService("input_method");
        List<InputMethodInfo> ourInputMethodList = manager.getEnabledInputMethodList();
        String pkgName = context.getPackageName();
        if (ourInputMethodList != null) {
            Iterator<InputMethodInfo> it = ourInputMethodList.iterator();
            while (it.hasNext()) {
                InputMethodInfo tem = it.next();
                if (pkgName.equals(tem.getPackageName())) {
                    ret = tem;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Encodes three states: 0 when not enabled, 1 when enabled but not the default (or when its id
     * is null), and 2 when its id equals the current default_input_method setting.
     */
    public static int getOurInputMethodState(Context context) {
        int ret = 0;
        InputMethodInfo info = getOurInputMethodEnabledInfo(context);
        if (info != null) {
            String id = info.getId();
            String currentId = Settings.Secure.getString(context.getContentResolver(), "default_input_method");
            ret = (id == null || !id.equals(currentId)) ? 1 : 2;
        }
        return ret;
    }

    public static boolean isEditorInfoValid(EditorInfo attribute) {
        // A zero inputType or a zero imeOptions makes the editor invalid, so an editor that sets
        // only one of the two is rejected.
        if (attribute == null || attribute.inputType == 0 || attribute.imeOptions == 0) {
            return false;
        }
        return true;
    }

    public static boolean isOurInputMethodEnabled(Context context) {
        if (getOurInputMethodEnabledInfo(context) != null) {
            return true;
        }
        return false;
    }

    public static boolean isOurInputMethodInUse(Context context) {
        boolean isInuse = false;
        InputMethodInfo info = getOurInputMethodEnabledInfo(context);
        if (info != null) {
            String id = info.getId();
            String currentId = Settings.Secure.getString(context.getContentResolver(), "default_input_method");
            if (id != null && id.equals(currentId)) {
                isInuse = true;
            }
        }
        return isInuse;
    }
}
