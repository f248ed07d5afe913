/*
 * Refreshes the horizontal progress dialog's texts from its ProgressBar each time a message
 * arrives. It writes a size text from FileUtils and a bold whole-number percentage.
 * DownloadProgressDialog creates it in onCreate and keeps at most one message pending at a time.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.iflytek.util.DebugLog;
import com.iflytek.util.FileUtils;

final class ProgressUpdateHandler extends Handler {
    
    final DownloadProgressDialog dialog;
    
    ProgressUpdateHandler(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        int progress = dialog.progressBar.getProgress();
        int max = dialog.progressBar.getMax();
        DebugLog.d(DownloadProgressDialog.TAG, "max = " + max + ",progress = " + progress);
        
        // With max 0 the size text is blank and the percent shows 0%, which also avoids dividing
        // by zero.
        String format = max != 0
                ? FileUtils.byteCountToDisplaySize(progress, max)
                : "";
        dialog.progressNumberView.setText(format);

        if (dialog.percentFormat != null) {
            if (max == 0) {
                dialog.progressPercentView.setText("0%");
            } else {
                // For example, progress 512 of max 2048 gives 0.25, shown in bold as 25%.
                double percent = (double) progress / (double) max;
                String percentText = dialog.percentFormat.format(percent);
                SpannableString tmp = new SpannableString(percentText);
                tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(), 
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialog.progressPercentView.setText(tmp);
            }
        } else {
            dialog.progressPercentView.setText("");
        }
    
    }

}
