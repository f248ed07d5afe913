/*
 * Watches the feedback text. The before and on change callbacks store the latest text in the
 * owner, and afterTextChanged uses it to enable submit only for non-blank text and to warn at the
 * length limit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

final class ContentWatcher implements TextWatcher {
    final FeedbackDialog owner;

    private ContentWatcher(FeedbackDialog owner) {
        this.owner = owner;
    }

    ContentWatcher(FeedbackDialog owner, byte b) {
        this(owner);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int length;
        if (this.owner.currentText == null) {
            length = 0;
        } else {
            // Trimming means text made only of spaces keeps submit disabled.
            length = this.owner.currentText.toString().trim().length();
        }
        if (length == 0) {
            this.owner.submitButton.setEnabled(false);
            return;
        }
        this.owner.submitButton.setEnabled(true);
        // warn once the text reaches the length limit
        if (length >= 300) {
            // Fires on every edit at or above 300 trimmed characters; duration 0 is a short toast.
            Toast.makeText(this.owner.context, String.format(this.owner.context.getString(Strings.feedback_length_limit), new Object[]{Integer.valueOf(300)}), 0).show();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.owner.currentText = s;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.owner.currentText = s;
    }
}
