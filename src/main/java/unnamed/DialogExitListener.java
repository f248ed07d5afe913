/*
 * Handles the button of the guide's exit dialog: a click finishes the guide activity given at
 * construction, whichever button index arrives.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.about.GuideActivity;

final class DialogExitListener implements DialogInterface.OnClickListener {
    final GuideHandler owner;
    final GuideActivity activity;

    DialogExitListener(GuideHandler owner, GuideActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
