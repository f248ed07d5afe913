/*
 * Runs the classified dictionary screen's list updates on the handler's thread. Message 1 rebuilds
 * the dictionary list from local and network sources, and message 2 refreshes the list and shows a
 * toast. All the state it touches belongs to the activity and is reached through static accessors.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.setting.lexicon.view.ClassifiedDictActivity;
import com.iflytek.util.DebugLog;

public final class ClassifiedDictHandler extends Handler {
    final ClassifiedDictActivity activity;

    public ClassifiedDictHandler(ClassifiedDictActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Without engine input the rebuild is skipped, and the current list stays as it
                // is.
                if (ClassifiedDictActivity.getKeystokeInput(activity) == null) {
                    DebugLog.d("ClassifiedDictActivity", "mKeystokeInput == null");
                    break;
                }
                // The map and list are cleared first, so the reload starts from empty.
                ClassifiedDictActivity.getDictMap(activity).clear();
                ClassifiedDictActivity.getDictList(activity).clear();
                ClassifiedDictActivity.markSeparatorShown(activity);
                DebugLog.d("ClassifiedDictActivity", "addLocalClassDict and " +
                        "addNetworkClassDict");
                ClassifiedDictActivity.loadLocalDicts(activity);
                // Local dictionaries are loaded before network ones. Then the load-more view is
                // made clickable again and the adapter is refreshed.
                ClassifiedDictActivity.refreshNetworkDicts(activity);
                ClassifiedDictActivity.getLoadMoreView(activity).setClickable(true);
                ClassifiedDictActivity.refreshAdapter(activity);
                break;
            case 2:
                // Sent by DictInstallTask after an install returns 0. The toast text is the
                // dictionary label formatted into the installed template.
                ClassifiedDictActivity.refreshDictList(activity);
                ClassifiedDictActivity.showToastFor(activity,
                        activity.getString(
                                ResourceIds.class_dict_installed_format,
                                activity.getString(ResourceIds.class_dict_label)));
                break;
        }
    }
}
