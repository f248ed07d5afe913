/*
 * Opens a confirmation dialog to uninstall one expression when its row's uninstall button is
 * tapped. The dialog's confirm, negative and cancel listeners each get this listener, so they
 * reach the adapter and the summary and position captured at bind time.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.iflytek.inputmethod.setting.expression.BaseExpressionSummary;
import com.iflytek.util.DialogBuilder;

import java.io.File;

final class UninstallClickListener implements OnClickListener {
    final ExpressionAdapter adapter;
    final BaseExpressionSummary summary;
    final int position;
    private AlertDialog dialog;

    UninstallClickListener(ExpressionAdapter adapter,
            BaseExpressionSummary summary, int position) {
        this.adapter = adapter;
        this.summary = summary;
        this.position = position;
    }

    public final void onClick(View v) {
        String CONFIRM_TEXT = this.adapter.context.getString(ResourceIds.dialog_confirm);
        String CANCEL_TEXT = this.adapter.context.getString(ResourceIds.dialog_cancel);

        // The file to delete is named by the summary id inside the expression directory. The path
        // is computed now and handed to the confirm listener.
        String path = ExpressionPaths.expressionDir + File.separator
                + this.summary.getId();

        // Uses the summary name as the title and a fixed question as the message.
        this.dialog = (AlertDialog) DialogBuilder
                .createDecisionDialog(
                        this.adapter.context, this.summary.getName(), "是否卸载此表情",
                        new UninstallConfirmListener(this, path), CONFIRM_TEXT,
                        new NegativeClickListener(this), CANCEL_TEXT,
                        new CancelListener2(this));
        // Shown through the adapter's showDialog, which just calls show.
        this.adapter.showDialog(this.adapter.context, this.dialog);
    }
}
