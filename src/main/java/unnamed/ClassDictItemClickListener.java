/*
 * Forwards a click on a dictionary item to the adapter's listener as onDictClick, for the
 * dictionary bound at construction.
 */
package unnamed;

import android.view.View;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;

final class ClassDictItemClickListener implements View.OnClickListener {
    final ClassDictAdapter owner;
    final ClassDictInfo dictInfo;

    ClassDictItemClickListener(ClassDictAdapter owner, ClassDictInfo dictInfo) {
        this.owner = owner;
        this.dictInfo = dictInfo;
    }

    @Override
    public final void onClick(View view) {
        // With no listener set, the click is dropped.
        if (owner.listener != null) {
            owner.listener.onDictClick(dictInfo);
        }
    }
}
