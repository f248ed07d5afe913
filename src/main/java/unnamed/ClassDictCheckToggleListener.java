/*
 * Handles a tap on a dictionary's checkbox by asking the adapter's listener to flip that
 * dictionary's load state, then setting the box to match.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;

final class ClassDictCheckToggleListener implements View.OnClickListener {
    final ClassDictAdapter owner;
    final ClassDictInfo dictInfo;

    ClassDictCheckToggleListener(ClassDictAdapter owner, ClassDictInfo dictInfo) {
        this.owner = owner;
        this.dictInfo = dictInfo;
    }

    @Override
    public final void onClick(View view) {
        // Requires owner.listener to be set, and its return value is not used. Android has already
        // toggled the checkbox by the time onClick runs, so re-reading isLoaded() afterwards puts
        // the box back if the change did not take.
        owner.listener.onDictLoadChanged(dictInfo, !dictInfo.isLoaded());
        ((CheckBox) view).setChecked(dictInfo.isLoaded());
    }
}
