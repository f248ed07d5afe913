/*
 * Guides the user through enabling and switching to this input method, then through an agreement
 * dialog, and finally shows the view built by AppRecommendTabController. onCreate, onResume and
 * onWindowFocusChanged first call PiracyChecker.checkLicense; when it returns true they only post
 * message 2 to uiHandler. Otherwise they show the guide view or enter the agreement flow,
 * depending on whether this input method is enabled and in use. The guide and picker views are
 * inflated once and swapped through currentView, and lifecycle events are passed to wizardFlow
 * once it exists.
 */
package com.iflytek.inputmethod.xiaomi;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DialogOnCheckListener;
import com.iflytek.util.ImeServiceHelper;

import unnamed.AppRecommendTabController;
import unnamed.PreferenceHelper;
import unnamed.ContextHolder;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.StringRes;
import unnamed.WizardCancelListener;
import unnamed.WizardHandler;
import unnamed.ImeEnvironment;
import unnamed.PiracyChecker;

public class WizardActivity extends MiuiActivity implements View.OnClickListener, DialogOnCheckListener
{
    private WizardHandler uiHandler;
    private ContextHolder statusHelper;
    /**
     * The view last passed to setContentView; comparing against it avoids setting the same view
     * twice.
     */
    private View currentView;
    private View guideView;
    private View pickerView;
    private AppRecommendTabController wizardFlow;
    private Button enableButton;
    private Button switchButton;
    private PiracyChecker checkHelper;
    private Dialog extraDialog;
    /**
     * Created at most once per activity, since it is not cleared after dismissal. The null check
     * keeps repeated resume and focus events from stacking dialogs.
     */
    public Dialog authorityDialog;
    /**
     * Read from the extra_launch_from_app extra, which defaults to true when absent.
     */
    private boolean launchedFromApp;

    private Intent launchIntent;
    /**
     * Set only through markAgreementAccepted.
     */
    private boolean agreementAccepted;

    /**
     * These static accessors let helper classes read and set private state. Each setter returns
     * the value it stored.
     */
    public static Dialog setExtraDialog(WizardActivity activity, Dialog dialog)
    {
        activity.extraDialog = dialog;
        return dialog;
    }

    public static PiracyChecker getCheckHelper(WizardActivity activity)
    {
        return activity.checkHelper;
    }

    public static PiracyChecker setCheckHelper(WizardActivity activity, PiracyChecker checker)
    {
        activity.checkHelper = checker;
        return checker;
    }

    public static Dialog getExtraDialog(WizardActivity activity)
    {
        return activity.extraDialog;
    }

    public static boolean markAgreementAccepted(WizardActivity activity)
    {
        activity.agreementAccepted = true;
        return true;
    }

    /**
     * When launched from an app without an accepted agreement, a ContextHolder is created once.
     * The agreement step follows in every case.
     */
    private void checkAgreementFlow()
    {
        if ((launchedFromApp) && (!agreementAccepted))
        {
            if (statusHelper == null)
                statusHelper = new ContextHolder(this);
        }

        showAgreementDialog();
    }

    /**
     * Inflates the guide layout once and wires both buttons to onClick. Later calls reuse it and
     * skip setContentView when it is already showing.
     */
    private void showGuideView()
    {
        if (guideView == null)
        {
            guideView = LayoutInflater.from(this).inflate(
                    LayoutIds.wizard_guide, null);
            enableButton = (Button) guideView
                    .findViewById(ViewIds.enable_button);
            enableButton.setOnClickListener(this);
            switchButton = (Button) guideView
                    .findViewById(ViewIds.switch_button);
            switchButton.setOnClickListener(this);
        }

        if (guideView != currentView)
        {
            setContentView(guideView);
            currentView = guideView;
        }
    }

    public void showAgreementDialog() {

        // The dialog is shown while is_show_agree_decl_key is not 1; otherwise onCheck moves
        // straight to the picker view.
        boolean showNoticeState = ((Integer) PreferenceHelper.settingsStore.getSetting("is_show_agree_decl_key")).intValue() != 1;

        if (showNoticeState)
        {
            if (authorityDialog == null)
            {
                authorityDialog = DialogBuilder.createAuthority(this, true,this);
                authorityDialog.show();
                authorityDialog.setOnCancelListener(new WizardCancelListener(this));
            }
        }
        else
        {
            onCheck();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (wizardFlow != null)
            wizardFlow.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dismisses the agreement dialog if there is one, then closes the wizard.
     */
    @Override
    public void onCancel()
    {
        if (authorityDialog != null)
            authorityDialog.dismiss();

        finish();
    }

    /**
     * Runs once the agreement passes. It dismisses the dialog, creates wizardFlow and its view
     * from the launch intent on first use, and switches the content to that view.
     */
    @Override
    public void onCheck()
    {
        if (authorityDialog != null)
            authorityDialog.dismiss();

        if (pickerView == null)
        {
            wizardFlow = new AppRecommendTabController();
            pickerView = wizardFlow.createView(this, launchIntent);
        }

        if (pickerView != currentView)
        {
            setContentView(pickerView);
            currentView = pickerView;
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        // API 11 and later open the system input-method settings; older versions open the
        // LanguageSettings activity directly. Either button posts its tip string as message 1 with
        // a 500 ms delay.
        if (id == ViewIds.enable_button)
        {
            Intent settings = new Intent();

            if (ImeEnvironment.clearProxySettings().getSdkVersion() >= 11)
            {
                settings.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
            }
            else
            {
                settings.setAction(Intent.ACTION_MAIN);
                settings.setComponent(new ComponentName("com.android.settings", "com.android.settings.LanguageSettings"));
            }

            settings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(settings);

            Message msg = uiHandler.obtainMessage(1, getString(StringRes.wizard_enable_tip));
            uiHandler.sendMessageDelayed(msg, 500L);
        }
        else if (id == ViewIds.switch_button)
        {
            // Opens the system input-method picker so the user can switch to this input method.
            InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imeManager.showInputMethodPicker();

            Message msg = uiHandler.obtainMessage(1, getString(StringRes.wizard_switch_tip));
            uiHandler.sendMessageDelayed(msg, 500L);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        uiHandler = new WizardHandler(this);

        // When checkLicense returns true, the rest of the setup is skipped and only message 2 is
        // posted.
        if (PiracyChecker.checkLicense(this))
            uiHandler.sendEmptyMessage(2);
        else
        {
            launchIntent = getIntent();
            launchedFromApp = launchIntent.getBooleanExtra("extra_launch_from_app", true);
            if (launchedFromApp)
                IFlyLogger.collect(3, "1097", 1L);

            if (ImeServiceHelper.isOurInputMethodInUse(this))
                checkAgreementFlow();
            else
                showGuideView();
        }
    }

    @Override
    protected void onDestroy()
    {
        if (wizardFlow != null)
            wizardFlow.release();

        // Pending messages are removed before uiHandler is dropped, so none are delivered after
        // destruction.
        uiHandler.removeMessages(2);
        uiHandler.removeMessages(3);
        uiHandler.removeMessages(1);

        uiHandler = null;
        currentView = null;
        guideView = null;
        pickerView = null;
        wizardFlow = null;
        enableButton = null;
        switchButton = null;
        checkHelper = null;
        extraDialog = null;
        launchIntent = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onDismiss()
    {
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // A new launch replaces the stored intent and re-reads the launch flag, logging again when
        // it is set.
        launchIntent = intent;
        launchedFromApp = launchIntent.getBooleanExtra("extra_launch_from_app", true);
        if (launchedFromApp)
            IFlyLogger.collect(3, "1097", 1L);
        
        if (wizardFlow != null)
            wizardFlow.onNewIntent(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (wizardFlow != null)
            wizardFlow.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (PiracyChecker.checkLicense(this))
        {
            // Message 2 is removed before being sent again, so repeated resumes or focus changes
            // do not queue duplicates.
            uiHandler.removeMessages(2);
            uiHandler.sendEmptyMessage(2);
        }
        else
        {
            if (ImeServiceHelper.isOurInputMethodInUse(this))
                checkAgreementFlow();
            else
                showGuideView();

            // wizardFlow exists only after onCheck has run, so forwarding starts with the first
            // resume after that.
            if (wizardFlow != null)
                wizardFlow.onStart();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (wizardFlow != null)
            wizardFlow.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        
        if (wizardFlow != null)
            wizardFlow.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        if (PiracyChecker.checkLicense(this))
        {
            uiHandler.removeMessages(2);
            uiHandler.sendEmptyMessage(2);
        }
        else if (hasFocus)
        {
            // With focus there are three cases. If the method is not enabled, the guide shows with
            // only the enable button active. If it is enabled and in use, the agreement flow
            // starts. If it is enabled but not in use, the guide shows with only the switch button
            // active and the enable button relabelled.
            if (!ImeServiceHelper.isOurInputMethodEnabled(this))
            {
                showGuideView();
                enableButton.setEnabled(true);
                enableButton.setText(getString(StringRes.wizard_enable_button));
                switchButton.setEnabled(false);
            }
            else if (ImeServiceHelper.isOurInputMethodInUse(this))
            {
                checkAgreementFlow();
            }
            else
            {
                showGuideView();
                enableButton.setEnabled(false);
                enableButton.setText(getString(StringRes.wizard_enabled_button));
                switchButton.setEnabled(true);
            }
        }
    }
}
