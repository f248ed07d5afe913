/*
 * Manages the user dictionary from a preference screen. onCreate wires five preferences to
 * onPreferenceClick and binds ImeDecoderService, and the decoder later delivered to onDecoderReady
 * supplies the keystroke input that word deletion and contact import need. Each click either opens
 * a confirmation dialog, runs a file task on a new thread behind a progress dialog, or starts a
 * KeystrokeContactImporter. The static accessors let the handler, listeners, tasks and service
 * connection read and replace the private dialog, controller and decoder fields. Dialogs are kept
 * in alertDialog and progressDialog so onDestroy can dismiss them, and dictController input is
 * enabled in onStart and disabled in onStop and onDestroy.
 */
package com.iflytek.inputmethod.setting.lexicon.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.Preference;

import com.iflytek.contact.manager.ContactManager;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.miui.MiuiPreferenceActivity;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.util.DialogBuilder;

import java.io.File;

import unnamed.PreferenceHelper;
import unnamed.ClearDictionaryConfirmListener;
import unnamed.ResetDictionaryConfirmListener;
import unnamed.DictionarySettingsHandler;
import unnamed.DictionaryCancelClickListener;
import unnamed.SmartSaveUserWordsTask;
import unnamed.DictionaryServiceConnection;
import unnamed.ImportUserWordsTask2;
import unnamed.ResourceIds;
import unnamed.DimenIds;
import unnamed.DialogLauncher;
import unnamed.ImeEnvironment;
import unnamed.DecoderBinder;
import unnamed.DecoderReadyListener;
import unnamed.KeystrokeContactImporter;
import unnamed.SpeechDialogShower;

/**
 * 词库设置活动类
 */
public class DictionarySettingsActivity extends MiuiPreferenceActivity implements Preference.OnPreferenceClickListener, DecoderReadyListener {
    private Preference lexiconPreference;
    private Preference resetPreference;
    private Preference importPreference;
    private Preference exportPreference;
    private Preference clearPreference;
    private Dialog progressDialog;
    private Dialog alertDialog;
    private ImeEnvironment networkMonitor;
    private SpeechDialogShower lexiconModel;
    private KeystrokeContactImporter lexiconPanel;
    private DecoderBinder dictController;
    private DictionaryServiceConnection serviceConnection;
    private InputDecode inputDecode;
    private KeystokeInput keystokeInput;
    /**
     * Created once per activity and exposed through getHandler.
     */
    private Handler handler = new DictionarySettingsHandler(this);

    /**
     * Returns the dialog it stores, so a caller can assign and use it in one expression.
     */
    public static Dialog setAlertDialog(DictionarySettingsActivity dictionarysettingsactivity, Dialog dialog) {
        dictionarysettingsactivity.alertDialog = dialog;
        return dialog;
    }

    public static DecoderBinder getDictController(DictionarySettingsActivity dictionarysettingsactivity) {
        return dictionarysettingsactivity.dictController;
    }

    public static DecoderBinder setDictController(DictionarySettingsActivity dictionarysettingsactivity, DecoderBinder controller) {
        dictionarysettingsactivity.dictController = controller;
        return controller;
    }

    /**
     * Returns false whenever no decoder or keystroke input is available yet, for example before
     * the service has delivered one; otherwise it returns deleteUserWords for the given type.
     * showContactsDeleteResult passes 1 and showUserWordsDeleteResult passes -2.
     */
    private boolean deleteUserWordsOfType(int i) {
        boolean flag = inputDecode != null && inputDecode.getKeystokeInput() != null ? inputDecode.getKeystokeInput().deleteUserWords(i) : false;
        return flag;
    }

    /**
     * Always returns null after dropping the decoder reference, so the caller can clear and assign
     * in one expression.
     */
    public static InputDecode clearInputDecode(DictionarySettingsActivity dictionarysettingsactivity) {
        dictionarysettingsactivity.inputDecode = null;
        return null;
    }

    /**
     * Deletes synchronously on the calling thread. Only on success does it also delete the current
     * contact import records and save the "last_contacts_import_del" flag. Either way the result
     * message is shown in a dialog kept in alertDialog, so onDestroy can dismiss it.
     */
    public static void showContactsDeleteResult(DictionarySettingsActivity dictionarysettingsactivity) {
        String s = "";
        if (dictionarysettingsactivity.deleteUserWordsOfType(1)) {
            (new ContactManager(dictionarysettingsactivity.getApplicationContext())).deleteCurrentImportContacts(true);
            PreferenceHelper.settingsStore.saveSetting("last_contacts_import_del", Boolean.valueOf(true), true);
            s = dictionarysettingsactivity.getString(ResourceIds.fk);
        } else {
            s = dictionarysettingsactivity.getString(ResourceIds.fj);
        }
        dictionarysettingsactivity.alertDialog = DialogBuilder.createAlertDialog(dictionarysettingsactivity, dictionarysettingsactivity.getString(ResourceIds.kx), s);
        dictionarysettingsactivity.alertDialog.show();
    }

    /**
     * Deletes synchronously on the calling thread, with no contact cleanup, and shows a success or
     * failure message in a dialog kept in alertDialog.
     */
    public static void showUserWordsDeleteResult(DictionarySettingsActivity dictionarysettingsactivity) {
        String s = "";
        if (dictionarysettingsactivity.deleteUserWordsOfType(-2)) {
            s = dictionarysettingsactivity.getString(ResourceIds.fm);
        } else {
            s = dictionarysettingsactivity.getString(ResourceIds.fl);
        }
        dictionarysettingsactivity.alertDialog = DialogBuilder.createAlertDialog(dictionarysettingsactivity, dictionarysettingsactivity.getString(ResourceIds.kA), s);
        dictionarysettingsactivity.alertDialog.show();
    }

    public static Dialog getProgressDialog(DictionarySettingsActivity dictionarysettingsactivity) {
        return dictionarysettingsactivity.progressDialog;
    }

    public static Dialog getAlertDialog(DictionarySettingsActivity dictionarysettingsactivity) {
        return dictionarysettingsactivity.alertDialog;
    }

    public static Handler getHandler(DictionarySettingsActivity dictionarysettingsactivity) {
        return dictionarysettingsactivity.handler;
    }

    public static InputDecode getKeystokeDecoder(DictionarySettingsActivity dictionarysettingsactivity) {
        return dictionarysettingsactivity.inputDecode;
    }

    /**
     * A null decoder clears inputDecode but leaves any earlier keystokeInput in place.
     */
    @Override
    public final void onDecoderReady(InputDecode idecode) {
        inputDecode = idecode;
        if (inputDecode != null) {
            keystokeInput = idecode.getKeystokeInput();
        }
    }

    /**
     * Saves to <external storage>/iFlyIME/user_dict.txt. With flag true and that file already
     * present, it only shows a decision dialog and writes nothing. With flag false the
     * existing-file check is skipped and the save goes ahead.
     */
    public final void exportUserDict(boolean flag) {
        if (!Environment.getExternalStorageState().equals("mounted")) {
            alertDialog = DialogBuilder.createAlertDialog(this, getString(ResourceIds.kT), getString(ResourceIds.cS));
            alertDialog.show();
        } else {
            String s = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "iFlyIME";
            String s1 = s + File.separator + "user_dict.txt";
            File file = new File(s1);
            if (flag && file.exists()) {
                alertDialog = DialogBuilder.createDecisionDialog(this, getString(ResourceIds.kT), getString(ResourceIds.dg), new DictionaryCancelClickListener(this));
                alertDialog.show();
            } else {
                // The directory is created only when the file is missing. mkdir makes a single
                // level, so a missing external storage root fails here and shows the error text
                // followed by the directory path, then returns without starting the task.
                if (!file.exists()) {
                    File file1 = new File(s);
                    if (!file1.exists() && !file1.mkdir()) {
                        alertDialog = DialogBuilder.createAlertDialog(this, getString(ResourceIds.kT), getString(ResourceIds.cP) + s);
                        alertDialog.show();
                        return;
                    }
                }
                // The save runs on its own thread while an indeterminate progress dialog shows.
                // That dialog is reachable through getProgressDialog.
                Runnable runnable = new SmartSaveUserWordsTask(this, this, s1);
                progressDialog = DialogBuilder.createIndeterminateProgressDlg(this, getString(ResourceIds.kT), getString(ResourceIds.j), null);
                progressDialog.show();
                (new Thread(runnable)).start();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(DimenIds.e);
        lexiconPreference = findPreference(getString(ResourceIds.mI));
        lexiconPreference.setOnPreferenceClickListener(this);
        resetPreference = findPreference(getString(ResourceIds.kv));
        resetPreference.setOnPreferenceClickListener(this);
        importPreference = findPreference(getString(ResourceIds.kN));
        importPreference.setOnPreferenceClickListener(this);
        exportPreference = findPreference(getString(ResourceIds.kS));
        exportPreference.setOnPreferenceClickListener(this);
        clearPreference = findPreference(getString(ResourceIds.ky));
        clearPreference.setOnPreferenceClickListener(this);
        networkMonitor = ImeEnvironment.getInstance();
        networkMonitor.networkConnectionChange(this);
        // Binding happens only when no decoder is held. Flag 1 is Context.BIND_AUTO_CREATE, so the
        // service is started if it is not running.
        if (inputDecode == null) {
            if (serviceConnection == null) {
                serviceConnection = new DictionaryServiceConnection(this, (byte) 0);
            }
            bindService(new Intent(this, ImeDecoderService.class), serviceConnection, 1);
        }
    }

    @Override
    protected void onDestroy() {
        unbindService(serviceConnection);
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (dictController != null) {
            dictController.disableInput();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean flag = true;
        if (preference == lexiconPreference) {
            // Does nothing until the decoder has supplied keystroke input. The importer and its
            // DialogLauncher are built on first use and reused afterwards.
            if (keystokeInput != null) {
                if (lexiconPanel == null && keystokeInput != null) {
                    lexiconModel = new DialogLauncher();
                    lexiconPanel = new KeystrokeContactImporter(this, lexiconModel, keystokeInput);
                }
                lexiconPanel.startImport();
            }
        } else if (preference == resetPreference) {
            alertDialog = DialogBuilder.createDecisionDialog(this, getString(ResourceIds.kx), getString(ResourceIds.fi), new ClearDictionaryConfirmListener(this));
            alertDialog.show();
            flag = false;
        } else if (preference == importPreference) {
            // Passing true makes an existing user_dict.txt prompt for a decision instead of being
            // overwritten silently.
            exportUserDict(true);
        } else if (preference == exportPreference) {
            if (!Environment.getExternalStorageState().equals("mounted")) {
                alertDialog = DialogBuilder.createAlertDialog(this, getString(ResourceIds.lg), getString(ResourceIds.cS));
                alertDialog.show();
            } else {
                // Reads from the same iFlyIME directory that exportUserDict writes to.
                String s = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "iFlyIME";
                String s1 = s + File.separator + "user_dict.txt";
                String s2 = s + File.separator + "user_dict.dic";
                File file = new File(s1);
                File file1 = new File(s2);
                // The task runs if either user_dict.txt or user_dict.dic exists and gets both
                // paths, .dic first. If neither exists, only a message is shown.
                if (file.exists() || file1.exists()) {
                    Runnable runnable = new ImportUserWordsTask2(this, this, s2, s1);
                    progressDialog = DialogBuilder.createIndeterminateProgressDlg(this, getString(ResourceIds.lg), getString(ResourceIds.le), null);
                    progressDialog.show();
                    (new Thread(runnable)).start();
                } else {
                    alertDialog = DialogBuilder.createAlertDialog(this, getString(ResourceIds.lg), getString(ResourceIds.la));
                    alertDialog.show();
                }
            }
        } else if (preference == clearPreference) {
            alertDialog = DialogBuilder.createDecisionDialog(this, getString(ResourceIds.kA), getString(ResourceIds.fi), new ResetDictionaryConfirmListener(this));
            alertDialog.show();
            flag = false;
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (dictController != null) {
            dictController.enableInput();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lexiconPanel != null) {
            lexiconPanel.cancel();
        }
        if (dictController != null) {
            dictController.disableInput();
        }
    }
}
