/*
 * Dialog button handler that deletes the bound dictionary through
 * ClassifiedDictActivity.deleteDict.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.setting.lexicon.view.ClassifiedDictActivity;

public final class ClassDictDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ClassifiedDictActivity activity;
    final ClassDictInfo dictInfo;

    public ClassDictDeleteConfirmListener(ClassifiedDictActivity activity, ClassDictInfo dictInfo) {
        this.activity = activity;
        this.dictInfo = dictInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button this listener is attached to runs the
        // delete, whichever button it is.
        ClassifiedDictActivity.deleteDict(activity, dictInfo);
    }
}
