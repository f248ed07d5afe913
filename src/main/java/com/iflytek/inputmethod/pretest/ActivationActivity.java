/*
 * Screen where the user enters a validation code that is checked against the device IMEI. onCreate
 * reads the version extra, lays out the tips and shows a key derived from the IMEI. onClick
 * validates the entered code and hands the integer result to validationCallback. The static
 * helpers let the callback and dialog listeners built in the constructor read and drive private
 * state. showResultDialog turns a result code into a one-button dialog and saves the code on
 * success. Only version 3 gets its own title and tip texts.
 */
package com.iflytek.inputmethod.pretest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.util.DebugLog;

import unnamed.PreferenceHelper;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.ActivationCallbackAdapter;
import unnamed.ActivationPositiveClickListener;
import unnamed.ActivationCancelListener;
import unnamed.PreTestManager;
import unnamed.PreTestValidator;
import unnamed.SelectionListener;
import unnamed.ImeEnvironment;

public class ActivationActivity extends MiuiActivity implements View.OnClickListener {
    private TextView imeiLabel;
    private AlertDialog dialog;
    private int version;
    private AppConfig appConfig;
    private EditText validationCodeInput;
    private LinearLayout imeiLayout;
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Last code passed to showResultDialog: 0 is success, -1 is an error and -2 is a rejection;
     * any other value is shown as an error.
     */
    private int result;
    /**
     * These three are built in the constructor with this activity, so they exist before onCreate
     * runs.
     */
    private SelectionListener validationCallback;
    private DialogInterface.OnClickListener confirmListener;
    private DialogInterface.OnCancelListener cancelListener;

    public static int getResult(ActivationActivity activity) {
        return activity.result;
    }

    /**
     * Stores the code first so getResult reflects it, then dismisses and drops any earlier dialog
     * so at most one is held. The title depends on version and the message on the code. Example:
     * code -2 with version 3 gives the v3 title and the rejected message.
     */
    public static void showResultDialog(ActivationActivity activity, int argResult) {
        activity.result = argResult;

        if (activity.dialog != null) {
            if (activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            activity.dialog = null;
        }

        String s = null;
        if (activity.version == 3) {
            s = activity.getString(ResourceIds.activation_title_v3);
        } else {
            s = activity.getString(ResourceIds.activation_title);
        }
        String sSub = null;
        switch (argResult) {
            // Only success persists anything: the text in the input at this moment is saved as
            // validation_code, and the current epoch milliseconds as last_validation_date, both
            // with the true flag.
            case 0:
                sSub = activity.getString(ResourceIds.activation_success);
                String s2 = activity.validationCodeInput.getText().toString();
                PreferenceHelper.settingsStore.put("validation_code", s2, true);
                long time = System.currentTimeMillis();
                PreferenceHelper.settingsStore.put("last_validation_date", Long.valueOf(time), true);
                break;
            case -1:
                sSub = activity.getString(ResourceIds.activation_error);
                break;
            case -2:
                sSub = activity.getString(ResourceIds.activation_error_rejected);
                break;
            default:
                sSub = activity.getString(ResourceIds.activation_error);
                break;
        }
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
        localBuilder.setTitle(s);
        localBuilder.setMessage(sSub);
        activity.dialog = localBuilder.create();
        // The only button sits in the negative slot and uses confirmListener; cancelling the
        // dialog goes to cancelListener instead.
        activity.dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(ResourceIds.dialog_ok), activity.confirmListener);
        activity.dialog.setOnCancelListener(activity.cancelListener);
        activity.dialog.show();
        return;
    }

    public ActivationActivity() {
        validationCallback = new ActivationCallbackAdapter(this);
        confirmListener = new ActivationPositiveClickListener(this);
        cancelListener = new ActivationCancelListener(this);
    }

    public static EditText getValidationCodeInput(ActivationActivity a) {
        return a.validationCodeInput;
    }

    /**
     * Dismisses any open dialog before the activity finishes, so no dialog window stays attached
     * to a finished activity.
     */
    public void finish() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        super.finish();
    }

    public void onClick(View view) {
        if (view == this.confirmButton) {
            // Defaults to empty, so a null Editable still leads to a validation call instead of an
            // exception.
            String sCode = "";
            if (validationCodeInput.getText() != null) {
                sCode = validationCodeInput.getText().toString();
            }
            DebugLog.d("PreTestMgr_ActivationActivity", " startValidate ");
            // appConfig is set in onCreate, so this click path relies on onCreate having run.
            String imei = appConfig.getIMEI();
            SelectionListener callback = this.validationCallback;
            // Validation runs synchronously on the UI thread, and its integer result is passed on
            // unchanged.
            int validateResult = PreTestValidator.validate(sCode, imei);
            if (callback != null) {
                callback.onSelected(validateResult);
            }
        } else if (view == this.cancelButton) {
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra means version 1, and any value other than 3 takes the default texts.
        version = intent.getIntExtra("extra_version", 1);

        setContentView(LayoutIds.activation);

        validationCodeInput = (EditText) findViewById(ViewIds.validation_code_input);
        confirmButton = (Button) findViewById(ViewIds.confirm_button);
        cancelButton = (Button) findViewById(ViewIds.cancel_button);
        imeiLayout = (LinearLayout) findViewById(ViewIds.imei_layout);
        imeiLabel = (TextView) imeiLayout.findViewById(ViewIds.imei_label);

        TextView tipsOne = (TextView) findViewById(ViewIds.tips_one);
        TextView tipsTwo = (TextView) findViewById(ViewIds.tips_two);
        TextView tipsThree = (TextView) findViewById(ViewIds.tips_three);
        TextView tipsFour = (TextView) findViewById(ViewIds.tips_four);
        TextView tipsFive = (TextView) findViewById(ViewIds.tips_five);

        // Version 3 replaces four tip texts and hides the third tip; other versions keep the
        // layout's own texts.
        if (version == 3) {
            setTitle(ResourceIds.activation_title_v3);
            tipsOne.setText(ResourceIds.tips_one_v3);
            tipsTwo.setText(ResourceIds.tips_two_v3);
            tipsThree.setVisibility(View.GONE);
            tipsFour.setText(ResourceIds.tips_four_v3);
            tipsFive.setText(ResourceIds.tips_five_v3);
        } else {
            setTitle(ResourceIds.activation_title);
        }

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        ImeEnvironment imeEnvironment = ImeEnvironment.getInstance();
        appConfig = imeEnvironment.getAppConfig();

        // A null or empty IMEI hides the whole row; otherwise the row shows
        // PreTestManager.computeKey of the IMEI in upper case, not the raw IMEI.
        String imei = appConfig.getIMEI();
        if ((imei != null) && (imei.length() > 0)) {
            String str = PreTestManager.computeKey(imei);
            imeiLabel.setText(str.toUpperCase());
            imeiLayout.setVisibility(View.VISIBLE);
        } else {
            imeiLayout.setVisibility(View.GONE);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
