/*
 * Turns posted feedback results into toasts. Only message 100 with operation code 5 is handled,
 * and it dismisses a showing progress dialog before reporting.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.interfaces.OperationInfo;

final class FeedbackHandler extends Handler {
    final FeedbackDialog owner;

    FeedbackHandler(FeedbackDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        OperationInfo what;
        switch (msg.what) {
            case 100:
                what = (OperationInfo) msg.obj;
                int opr = msg.arg1;
                int errCode = msg.arg2;
                // arg1 is the operation code set by FeedbackDialog.onResult; other codes are
                // ignored.
                switch (opr) {
                    case 5:
                        if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
                            this.owner.progressDialog.dismiss();
                        }
                        // A non-zero result code takes precedence over any info object and shows
                        // the generic error toast; duration 1 is a long toast.
                        if (errCode != 0) {
                            Toast.makeText(this.owner.context, this.owner.context.getString(Strings.feedback_error), 1).show();
                            return;
                        } else if (what == null || !((BasicInfo) what).isSuccessful()) {
                            if (what == null || ((BasicInfo) what).getDesc() == null) {
                                Toast.makeText(this.owner.context, this.owner.context.getString(Strings.feedback_failed), 1).show();
                                return;
                            } else {
                                Toast.makeText(this.owner.context, ((BasicInfo) what).getDesc(), 1).show();
                                return;
                            }
                        } else {
                            // Success prefers the returned description over the stock success
                            // text.
                            if (((BasicInfo) what).getDesc() != null) {
                                Toast.makeText(this.owner.context, ((BasicInfo) what).getDesc(), 1).show();
                            } else {
                                Toast.makeText(this.owner.context, this.owner.context.getString(Strings.feedback_success), 1).show();
                            }
                            // Clearing the field also makes the watcher disable submit until new
                            // text is typed.
                            this.owner.contentInput.setText("");
                            return;
                        }
                    default:
                        return;
                }
            default:
                return;
        }
    }
}
