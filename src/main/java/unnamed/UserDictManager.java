/*
 * Drives the user dictionary actions in settings: importing contacts, importing and exporting user
 * words, and clearing contact words or all user words. performAction picks an action by code.
 * Storage checks and dialogs run on the calling thread, while the engine work runs as WorkTasks in
 * the thread pool. Those tasks read keystokeInput and context from this object and post their
 * results to handler. Its UserDictHandler then dismisses progressDialog and shows alertDialog, so
 * these two fields are shared between the manager and its helpers.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DialogBuilder;

import java.io.File;

public final class UserDictManager {
    /**
     * Created on the first contact import and reused after that.
     */
    public KeystrokeContactImporter panel;
    public Dialog alertDialog;
    public Dialog progressDialog;
    /**
     * Stays null when there is no host or no input decode. Action 1 and the two clear tasks check
     * it before use.
     */
    public KeystokeInput keystokeInput;
    public DecoderBinder serviceBinder;
    public DecoderHost engineHost;
    Context context;
    /**
     * Created in the constructor, so results are handled on the looper of the constructing thread.
     */
    UserDictHandler handler;
    private SpeechDialogShower dialogShower;

    public UserDictManager(Context context, DecoderHost host) {
        this.context = context;
        this.engineHost = host;
        this.handler = new UserDictHandler(this);
        if (engineHost != null) {
            // The host is reset before the engine and the input decode are read from it.
            engineHost.reset();
            this.serviceBinder = engineHost.getEngine();
            InputDecode inputDecode = engineHost.getInputDecode();
            if (inputDecode != null) {
                this.keystokeInput = inputDecode.getKeystokeInput();
            }
        }
    }

    public final void performAction(int action) {
        // Unknown action codes do nothing.
        switch (action) {
            // Action 1, contact import, is skipped entirely without engine input.
            case 1:
                if (keystokeInput != null) {
                    if (panel == null) {
                        if (keystokeInput != null) {
                            // The importer and its dialog shower are built once, and later calls
                            // reuse them.
                            dialogShower = new DialogLauncher();
                            panel = new KeystrokeContactImporter(context,
                                    dialogShower, keystokeInput);
                        }
                    }
                    panel.startImport();
                }
                break;
            case 2:
                // Action 2 only asks for confirmation; ClearContactWordsConfirmListener starts the
                // work when the positive button is pressed.
                alertDialog = DialogBuilder.createDecisionDialog(context,
                        context.getString(ResourceIds.clear_contact_words_title),
                        context.getString(ResourceIds.clear_words_confirm),
                        new ClearContactWordsConfirmListener(this));
                alertDialog.show();
                break;
            case 3: {
                // Action 3, import, requires external storage in the "mounted" state.
                boolean mounted = Environment.getExternalStorageState()
                        .equals("mounted");
                if (!mounted) {
                    String title = context.getString(ResourceIds.import_user_words_title);
                    String msg = context.getString(ResourceIds.sdcard_unmounted);
                    alertDialog = DialogBuilder.createAlertDialog(context,
                            title, msg);
                    alertDialog.show();
                } else {
                    // Both files are looked for in the same folder at the storage root that export
                    // writes to: user_dict.txt and user_dict.dic.
                    String dir = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + File.separator + "iFlyIME";
                    String txtPath = dir + File.separator + "user_dict.txt";
                    String dicPath = dir + File.separator + "user_dict.dic";
                    File txtFile = new File(txtPath);
                    File dicFile = new File(dicPath);
                    // At least one of the two files must exist. ImportUserWordsTask reports -1 for
                    // whichever one is missing.
                    if (!txtFile.exists() && !dicFile.exists()) {
                        String title = context.getString(ResourceIds.import_user_words_title);
                        String msg = context.getString(ResourceIds.import_file_not_found);
                        alertDialog = DialogBuilder.createAlertDialog(context,
                                title, msg);
                        alertDialog.show();
                    } else {
                        String title = context.getString(ResourceIds.import_user_words_title);
                        String msg = context.getString(ResourceIds.importing_user_words);
                        progressDialog = DialogBuilder
                                .createIndeterminateProgressDlg(context, title,
                                        msg, null);
                        progressDialog.show();
                        WorkThreadManager
                                .executeTaskInPool(new ImportUserWordsTask(
                                        this, context, dicPath, txtPath));
                    }
                }
            }
                break;
            case 4:
                // Action 4 checks for an existing file before it exports.
                exportUserWords(true);
                break;
            case 5:
                // Action 5 works like action 2, with ClearUserWordsConfirmListener running the
                // deletion.
                alertDialog = DialogBuilder.createDecisionDialog(context,
                        context.getString(ResourceIds.clear_user_words_title),
                        context.getString(ResourceIds.clear_words_confirm),
                        new ClearUserWordsConfirmListener(this));
                alertDialog.show();
                break;
        }
    }
    /**
     * Exports user words to user_dict.txt in the folder that import reads from. If checkExisting
     * is true and the file is present, it asks before overwriting, and OverwriteConfirmListener
     * calls back here with false.
     */
    public final void exportUserWords(boolean checkExisting) {
        boolean mounted = Environment.getExternalStorageState().equals(
                "mounted");
        if (!mounted) {
            String title = context.getString(ResourceIds.export_user_words_title);
            String msg = context.getString(ResourceIds.sdcard_unmounted);
            alertDialog = DialogBuilder.createAlertDialog(context, title, msg);
            alertDialog.show();
        } else {
            String dir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "iFlyIME";
            String txtPath = dir + File.separator + "user_dict.txt";
            File txtFile = new File(txtPath);
            if (checkExisting && txtFile.exists()) {
                alertDialog = DialogBuilder.createDecisionDialog(context,
                        context.getString(ResourceIds.export_user_words_title),
                        context.getString(ResourceIds.export_file_exists),
                        new OverwriteConfirmListener(this));
                alertDialog.show();
            } else {
                // The folder is checked only when the file is missing. mkdir creates just the last
                // folder, so its parent must already exist.
                if (!txtFile.exists()) {
                    File dirFile = new File(dir);
                    if (!dirFile.exists() && !dirFile.mkdir()) {
                        String title = context.getString(ResourceIds.export_user_words_title);
                        // The folder path is added to the failure text, and the method returns
                        // without starting the task.
                        String msg = context.getString(ResourceIds.export_user_words_failed) + dir;
                        alertDialog = DialogBuilder.createAlertDialog(context,
                                title, msg);
                        alertDialog.show();
                        return;
                    }
                }
                // SaveUserWordsTask posts message 1, which dismisses progressDialog and shows the
                // outcome.
                WorkThreadManager
                        .executeTaskInPool(new SaveUserWordsTask(this, context,
                                txtPath));
                String title = context.getString(ResourceIds.export_user_words_title);
                String msg = context.getString(ResourceIds.exporting_user_words);
                progressDialog = DialogBuilder.createIndeterminateProgressDlg(
                        context, title, msg, null);
                progressDialog.show();
            }
        }
    }
}
