/*
 * Receives posted install results on the handler's thread and first clears the activity's decoding
 * state. Status 0 shows completion; any other status shows an error message carrying the status
 * and the message code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.install.FlyDeliverActivity;

public final class InstallHandler extends Handler {

    final FlyDeliverActivity activity;

    public InstallHandler(FlyDeliverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        FlyDeliverActivity.clearDecoding(this.activity);
        int what = message.what;
        var result = (InstallResult) message.obj;
        switch (result.status) {
            case 0: {
                FlyDeliverActivity.showComplete(this.activity, result, what);
                return;
            }
        }

        FlyDeliverActivity.showErrorMessage(this.activity, result.status, what);
    }
}
