/*
 * Main-thread handler that reports finished dictionary exports (what 17) and imports (what 18) on
 * the settings activity. Both cases close the progress dialog and then show an alert. The alert's
 * title is the export or import result string, and its message is msg.obj, a String posted by the
 * worker task. Other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.setting.lexicon.view.DictionarySettingsActivity;
import com.iflytek.util.DialogBuilder;

public final class DictionarySettingsHandler extends Handler {
    final DictionarySettingsActivity activity;

    public DictionarySettingsHandler(DictionarySettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                // The progress dialog may be null or already closed when the result arrives, so it
                // is dismissed only if it exists and is showing.
                if (DictionarySettingsActivity.getProgressDialog(activity) != null && DictionarySettingsActivity.getProgressDialog(activity).isShowing()) {
                    DictionarySettingsActivity.getProgressDialog(activity).dismiss();
                }
                // The new alert replaces the one stored on the activity and is read back from
                // there to be shown.
                DictionarySettingsActivity.setAlertDialog(activity, DialogBuilder.createAlertDialog(activity,
                        activity.getString(ResourceIds.exportResultTitle),
                        (String) msg.obj));
                DictionarySettingsActivity.getAlertDialog(activity).show();
                break;
            case 18:
                if (DictionarySettingsActivity.getProgressDialog(activity) != null && DictionarySettingsActivity.getProgressDialog(activity).isShowing()) {
                    DictionarySettingsActivity.getProgressDialog(activity).dismiss();
                }
                DictionarySettingsActivity.setAlertDialog(activity, DialogBuilder.createAlertDialog(activity,
                        activity.getString(ResourceIds.importResultTitle),
                        (String) msg.obj));
                DictionarySettingsActivity.getAlertDialog(activity).show();
                break;
        }
    }
}
