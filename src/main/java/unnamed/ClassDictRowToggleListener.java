/*
 * Handles a tap on a whole dictionary row by flipping that dictionary's load state through the
 * adapter's listener, then setting the row's checkbox to match.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;

final class ClassDictRowToggleListener implements View.OnClickListener {
    final ClassDictAdapter owner;
    final ClassDictInfo dictInfo;

    ClassDictRowToggleListener(ClassDictAdapter owner, ClassDictInfo dictInfo) {
        this.owner = owner;
        this.dictInfo = dictInfo;
    }

    @Override
    public final void onClick(View view) {
        // A row click does not toggle the checkbox by itself, so the box is set afterwards from
        // isLoaded(). The listener's return value is not used, and owner.listener must be set.
        owner.listener.onDictLoadChanged(dictInfo, !dictInfo.isLoaded());
        // The clicked row holds the checkbox that mirrors the load state
        ((CheckBox) ((LinearLayout) view).findViewById(ViewIds.class_dict_checkbox))
                .setChecked(dictInfo.isLoaded());
    }
}
