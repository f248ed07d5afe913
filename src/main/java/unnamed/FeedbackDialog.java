/*
 * Builds the feedback form and drives a submission. The constructor inflates the layout, wires
 * ContentWatcher to gate the submit button and LogCheckListener to keep syncLog in step with the
 * checkbox, then applies intent extras. Submitting sends type, text and contact through a new
 * operation manager, optionally uploads logs, and shows a progress dialog whose cancel cancels
 * that request. Results arrive in onResult and are posted to FeedbackHandler, which reports them
 * on the thread that built this object.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.FeedbackType;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.system.ConnectionManager;

public final class FeedbackDialog implements View.OnClickListener, OnOperationResultListener {
    Context context;
    private View dialogView;
    EditText contentInput;
    private EditText contactInput;
    private CheckBox logCheckBox;
    protected Button submitButton;
    private String content;
    private String contact;
    private int suggestType;
    CharSequence currentText;
    private ContentWatcher textWatcher;
    boolean syncLog;
    Dialog progressDialog;
    OperationManager operationManager;
    private ConnectionManager connectionManager;
    private ImeEnvironment imeEnvironment;
    /**
     * Handler's no-argument constructor binds to the looper of the constructing thread, so result
     * handling runs there and that thread needs a looper.
     */
    private Handler handler = new FeedbackHandler(this);

    public FeedbackDialog(Context context) {
        this.context = context;
        this.imeEnvironment = ImeEnvironment.getInstance();
        this.connectionManager = new ConnectionManager(this.context);
        this.syncLog = true;
        this.dialogView = LayoutInflater.from(this.context).inflate(Layouts.feedback, null);
        this.textWatcher = new ContentWatcher(this, (byte) 0);
        this.contentInput = (EditText) this.dialogView.findViewById(Ids.feedback_content);
        this.contentInput.addTextChangedListener(this.textWatcher);
        this.contactInput = (EditText) this.dialogView.findViewById(Ids.feedback_contact);
        this.logCheckBox = (CheckBox) this.dialogView.findViewById(Ids.feedback_upload_log);
        this.submitButton = (Button) this.dialogView.findViewById(Ids.feedback_submit);
        this.submitButton.setOnClickListener(this);
        // Submit starts disabled until the watcher sees non-blank text or a description extra
        // arrives.
        this.submitButton.setEnabled(false);
        this.logCheckBox.setChecked(this.syncLog);
        this.logCheckBox.setOnCheckedChangeListener(new LogCheckListener(this));
        // Must run last, because it touches the content field, submit button and checkbox set
        // above. The context must be an Activity for the cast to succeed.
        readIntentExtras(((Activity) this.context).getIntent());
    }

    public final View getView() {
        return this.dialogView;
    }

    public final void readIntentExtras(Intent intent) {
        // Without the extra, the type defaults to the SUGGESTION ordinal.
        this.suggestType = intent.getIntExtra("extra_suggest_type", FeedbackType.SUGGESTION.ordinal());
        String suggestDesc = intent.getStringExtra("extra_suggest_desc");
        if (suggestDesc != null) {
            this.contentInput.setText(suggestDesc);
            // setText has already triggered the watcher; enabling here keeps submit on even when
            // the given description is blank.
            this.submitButton.setEnabled(true);
            this.logCheckBox.setChecked(true);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == Ids.feedback_submit) {
            this.content = this.contentInput.getText().toString();
            this.contact = this.contactInput.getText().toString();
            if (this.connectionManager.isNetworkConnected()) {
                // A fresh operation manager is obtained on each submit, replacing the field that
                // CancelListener reads.
                this.operationManager = BlcController.newInstance(this.context, this.imeEnvironment, this.imeEnvironment.getAppConfig()).obtain(this, true);
                long requestId = this.operationManager.feedBack(this.suggestType, this.content, this.contact);
                if (this.syncLog) {
                    // Uploads only when the checkbox was left checked.
                    IFlyLogger.uploadLogByGroup(1, ImeDecoderService.smartDir);
                }
                this.progressDialog = (AlertDialog) DialogBuilder.createIndeterminateProgressDlg(this.context, this.context.getString(Strings.progress_title), this.context.getString(Strings.feedback_submitting), new CancelListener(this, requestId));
                this.progressDialog.show();
                return;
            }
            // An offline submit sends nothing and only shows a short toast.
            Toast.makeText(this.context, this.context.getString(Strings.network_not_connected), 0).show();
        }
    }

    @Override
    public final void onResult(int resultCode, OperationInfo basicInfo, long seq, int what) {
        // Packs the operation code into arg1 and the result code into arg2 under message 100,
        // moving handling from the callback's thread onto the handler's.
        this.handler.obtainMessage(100, what, resultCode, basicInfo).sendToTarget();
    }
}
