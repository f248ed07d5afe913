/*
 * Lets the user edit and upload a text of user words, prefilled from the privacy cache. onCreate
 * binds to ImeDecoderService through an UploadServiceConnection, wires the input field and submit
 * button, and loads the saved text. A click then starts a UserWordsUploadTask with the field's
 * text. The public static methods hand other classes, which are built with this activity, access
 * to private fields and to starting an upload. onDestroy cancels the task, unbinds and closes any
 * dialog, and the back key may first ask about unsaved edits.
 */
package com.iflytek.inputmethod.setting.speech;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.PrivacyCache;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.util.DialogBuilder;

import java.util.List;

import unnamed.ActivityFinishCancelListener;
import unnamed.ActivityFinishClickListener;
import unnamed.DecoderBinder;
import unnamed.DecoderReadyListener;
import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.UploadConfirmListener;
import unnamed.UploadServiceConnection;
import unnamed.UserWordsUploadTask;
import unnamed.ViewIds;

public class UserWordsUploadActivity extends MiuiActivity implements TextWatcher,
        View.OnClickListener, DecoderReadyListener
{
    /**
     * Set only from outside through setDecodeHelper; when non-null, onDestroy uses it to remove
     * this activity as a decoder listener before unbinding.
     */
    private DecoderBinder decodeHelper;
    private UploadServiceConnection serviceConnection;
    /**
     * True only when bindService reported success, so onDestroy unbinds only a connection that was
     * actually bound.
     */
    private boolean serviceBound = false;
    private EditText inputField;
    private Button submitButton;
    /**
     * Null until onDecoderReady delivers a decoder, and null again after clearInputDecode.
     */
    private InputDecode inputDecode;
    /**
     * The back key compares the field with this text to decide whether edits are unsaved; it is
     * read and written only through synchronized methods, so other threads see the latest value.
     */
    private String savedText;
    private UserWordsUploadTask uploadTask;
    private Dialog dialog;

    /**
     * Returns the stored dialog, so a caller can assign and use it in one expression.
     */
    public static Dialog setDialog(UserWordsUploadActivity activity, Dialog dialog)
    {
        return activity.dialog = dialog;
    }

    private synchronized String getSavedText()
    {
        return this.savedText;
    }

    public static DecoderBinder getDecodeHelper(UserWordsUploadActivity activity)
    {
        return activity.decodeHelper;
    }

    public static DecoderBinder setDecodeHelper(UserWordsUploadActivity activity, DecoderBinder decodeHelper)
    {
        return activity.decodeHelper = decodeHelper;
    }

    public static void startUploadTask(UserWordsUploadActivity activity, String text)
    {
        activity.startUpload(text);
    }

    /**
     * A null text starts nothing; otherwise every call creates a fresh task with the text as its
     * single parameter, and only the latest task is kept for cancelling.
     */
    private void startUpload(String text)
    {
        if (text != null)
        {
            uploadTask = new UserWordsUploadTask(this, (byte) 0);
            uploadTask.execute(new String[] {text});
        }
    }

    public static InputDecode clearInputDecode(UserWordsUploadActivity activity)
    {
        return activity.inputDecode = null;
    }

    public static void saveText(UserWordsUploadActivity activity, String text)
    {
        activity.setSavedText(text);
    }

    private synchronized void setSavedText(String text)
    {
        this.savedText = text;
    }

    /**
     * Clears the field after dismissing, so a repeated call does nothing.
     */
    public static void dismissDialog(UserWordsUploadActivity activity)
    {
        if (activity.dialog != null)
        {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }

    public static Dialog getDialog(UserWordsUploadActivity activity)
    {
        return activity.dialog;
    }

    public static InputDecode getInputDecode(UserWordsUploadActivity activity)
    {
        return activity.inputDecode;
    }

    @Override
    public final void onDecoderReady(InputDecode inputDecode)
    {
        this.inputDecode = inputDecode;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onClick(View v)
    {
        // Uploads the whole text as typed, without trimming, so text made only of spaces is still
        // sent.
        Editable editable = inputField.getText();
        if (editable != null)
        {
            String text = editable.toString();
            startUpload(text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.userWordsUpload);
        setTitle(ResourceIds.userWordsUploadTitle);
        String text;
        // The connection object is made once and reused, and the result of bindService is kept so
        // teardown knows whether to unbind.
        if (!serviceBound)
        {
            if (serviceConnection == null)
            {
                serviceConnection = new UploadServiceConnection(this, (byte) 0);
            }
            Intent intent = new Intent(this, ImeDecoderService.class);
            serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        inputField = (EditText) findViewById(ViewIds.userWordsInput);
        // The watcher is attached before the saved text is set below, so that setText triggers
        // onTextChanged and enables the button; disabling it first leaves it off when there is no
        // saved text.
        inputField.addTextChangedListener(this);
        submitButton = (Button) findViewById(ViewIds.userWordsUploadButton);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(false);
        // The first string of the cached list becomes the saved text; a missing cache, a null list
        // or an empty list leave it null and the field empty.
        PrivacyCache privacyCache = (PrivacyCache) CacheManager.getInstance(this)
                .getCacheTable(1);
        if (privacyCache != null)
        {
            List<String> contentList = privacyCache.getCacheContent(3);
            if (contentList == null || contentList.isEmpty())
            {
                text = null;
            } else
            {
                text = contentList.get(0);
            }
        } else
        {
            text = null;
        }
        setSavedText(text);
        if (text != null)
        {
            inputField.setText(text);
            // Places the cursor after the prefilled text, e.g. at index 5 for a five-character
            // text.
            inputField.setSelection(text.length());
        }
    }

    @Override
    protected void onDestroy()
    {
        if (uploadTask != null)
        {
            // cancel(false) marks the task cancelled without interrupting work that is already
            // running.
            uploadTask.cancel(false);
        }
        if (serviceBound)
        {
            // The listener is removed before unbinding so this activity is no longer registered
            // with the binder once it is gone.
            if (decodeHelper != null)
            {
                decodeHelper.removeDecoderListener(this);
            }
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // Dismisses an open dialog before the activity is destroyed so its window is not left
        // attached.
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Editable editable = inputField.getText();
            if (editable != null)
            {
                String input = editable.toString();
                String savedText = getSavedText();
                // Prompts only for non-blank input that differs exactly from the saved text: with
                // saved "abc", input "abc " prompts because equals does not trim, while input of
                // only spaces goes back normally.
                if (input.trim().length() > 0 && !input.equals(savedText))
                {
                    dialog = DialogBuilder.createDecisionDialog(this,
                                                                getString(ResourceIds.userWordsUploadTitle),
                                                                getString(ResourceIds.userWordsUnsavedMessage),
                                                                new UploadConfirmListener(this,
                                                                                          input),
                                                                getString(ResourceIds.discardButtonText),
                                                                new ActivityFinishClickListener(this),
                                                                getString(ResourceIds.cancelButtonText),
                                                                new ActivityFinishCancelListener(this));
                    dialog.show();
                    // Consuming the key keeps the activity open until the user picks a dialog
                    // option.
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Any character, even a space, enables the button; clearing the field disables it.
        if (s != null && s.length() > 0)
        {
            submitButton.setEnabled(true);
        } else
        {
            submitButton.setEnabled(false);
        }
    }
}
