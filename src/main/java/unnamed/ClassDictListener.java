/*
 * Callbacks that the dictionary list's click listeners use to report taps and requested load-state
 * changes.
 */
package unnamed;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;

public interface ClassDictListener {
    void onDictClick(ClassDictInfo classDictInfo);

    boolean onDictLoadChanged(ClassDictInfo classDictInfo, boolean loaded);
}
