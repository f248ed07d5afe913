/*
 * Copies the log checkbox state into syncLog, which the feedback submit reads to decide whether to
 * upload logs.
 */
package unnamed;

import android.widget.CompoundButton;

final class LogCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FeedbackDialog feedbackDialog;

    LogCheckListener(FeedbackDialog feedbackDialog) {
        this.feedbackDialog = feedbackDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.feedbackDialog.syncLog = isChecked;
    }
}
