/*
 * Worker task that installs a dictionary file through InstallManager using the activity's engine
 * input. On a zero result it posts message 2 to the activity's handler.
 */
package unnamed;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.setting.lexicon.view.ClassifiedDictActivity;
import com.iflytek.thread.WorkTask;

public final class DictInstallTask extends WorkTask {
    final ClassifiedDictActivity activity;
    final String path;

    public DictInstallTask(ClassifiedDictActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    protected final void execute() {
        KeystokeInput ki = ClassifiedDictActivity.getKeystokeInput(activity);
        // A nonzero result posts nothing, so the screen is neither refreshed nor shown a toast.
        if (InstallManager.instance.installDict(ki, path, false) == 0) {
            ClassifiedDictActivity.getHandler(activity).sendEmptyMessage(2);
        }
    }
}
