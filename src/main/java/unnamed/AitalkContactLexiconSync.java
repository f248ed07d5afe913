/*
 * Turns a loaded contact list into speech-recognition lexicon entries and reports the outcome as a
 * dialog. onContactsLoaded removes duplicate names and then either posts a result message at once
 * or hands the names to asrInput, whose callbacks onAitalkInit and onAitalkAddLexicon post the
 * result later. handleImportResult turns a result into a summary or failure dialog. The names are
 * kept in contactNames so that the later callbacks can attach them to their messages.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;

public final class AitalkContactLexiconSync extends AsrContactImporter implements AitalkInputListener {
    /**
     * Set by onContactsLoaded and read by each callback that posts a result, so it has to be
     * assigned before addLexicon runs.
     */
    private ArrayList contactNames;

    public AitalkContactLexiconSync(Context context, SpeechDialogShower dialogShower, AsrInput asrInput) {
        super(context, dialogShower, asrInput);
    }

    @Override
    protected final void onContactsLoaded(String[] contacts) {
        contactNames = distinctNames(contacts);
        // A null or empty list sends an empty message with what 1 rather than a result message.
        if (contactNames == null || contactNames.size() == 0) {
            handler.sendEmptyMessage(1);
        } else if (asrInput != null) {
            String[] contactNameArray = (String[]) contactNames.toArray(new String[0]);
            // The listener is registered before addLexicon so that the lexicon callbacks reach
            // this object.
            asrInput.setAitalkInputListener(this);
            asrInput.addLexicon(contactNameArray);
        } else {
            // Without asrInput, a what-2 message with arg1 -1 is posted, and handleImportResult
            // treats any non-zero arg1 as failure.
            Message message = handler.obtainMessage();
            message.what = 2;
            message.arg1 = -1;
            message.obj = contactNames;
            handler.sendMessage(message);
        }
    }

    @Override
    protected final void handleImportResult(Message message) {
        String summary;
        // arg1 0 is success, and obj is the name list: 3 names give the prefix, "3", the suffix,
        // then the text from buildSummaryText.
        if (message.arg1 == 0) {
            long lastSyncTime = System.currentTimeMillis();
            PreferenceHelper.settingsStore.set("last_syn_aitalk_contact_time", Long.valueOf(lastSyncTime), true);
            ArrayList phoneNumbers = (ArrayList) message.obj;
            summary = context.getString(ResourceIds.contactSyncSuccessPrefix)
                    + phoneNumbers.size() + context.getString(ResourceIds.contactSyncSuccessSuffix)
                    + buildSummaryText(phoneNumbers);
            if (resultCallback != null) {
                resultCallback.onImportFinished();
            }
        } else {
            summary = context.getString(ResourceIds.contactSyncFailed);
        }
        Dialog dialog = DialogBuilder.createAlertDialog(context, title, summary);
        dialogShower.showDialog(context, dialog);
    }

    @Override
    public final void startImport() {
        startImport(
                context.getString(ResourceIds.contactSyncTitle),
                context.getString(ResourceIds.contactSyncMessage));
    }

    @Override
    public final void onAitalkInit(int result) {
        // Only a failed init is reported here; when the result is 0, nothing is posted from this
        // callback.
        if (result != 0) {
            Message message = handler.obtainMessage();
            message.what = 2;
            message.arg1 = result;
            message.obj = contactNames;
            handler.sendMessage(message);
        }
    }

    @Override
    public final void onAitalkBind() {
    }

    @Override
    public final void onAitalkAddLexicon(int type) {
        Message message = handler.obtainMessage();
        message.what = 2;
        message.arg1 = type;
        message.obj = contactNames;
        handler.sendMessage(message);
    }

    @Override
    public final void onAitalkResult(ArrayList wordLists, int optCode) {
    }

    @Override
    public final void onAitalkDestroy() {
    }
}
