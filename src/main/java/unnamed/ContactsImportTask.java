package unnamed;

import com.iflytek.contact.manager.ContactManager;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.thread.WorkTask;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;

/**
 * Diffs the current contact names against the last imported sets, uploads them to ASR, and adds or
 * removes user words locally, with pause and quit support.
 */
public final class ContactsImportTask extends WorkTask {
    ImeDecoderService service;
    private boolean localSyncEnabled;
    private boolean uploadEnabled;
    private volatile boolean paused;
    private Object lock;
    private volatile boolean quitRequested;

    /**
     * @param localSyncEnabled add the changed contact names to the local engine as user words
     * @param uploadEnabled upload the contact names to speech recognition
     */
    public ContactsImportTask(ImeDecoderService service, boolean localSyncEnabled, boolean uploadEnabled) {
        this.service = service;
        this.localSyncEnabled = localSyncEnabled;
        this.uploadEnabled = uploadEnabled;
        this.lock = new Object();
    }

    public final void terminate() {
        // Sets paused as well, so a loop not yet waiting does not continue its work.
        paused = true;
        quitRequested = true;
        cancel();
        // Wakes a loop waiting in its pause, so it sees the quit; the task runs in the pool, not
        // on the caller's thread.
        synchronized (lock) {
            lock.notify();
        }
    }

    public final void setUseState(boolean state) {
        DebugLog.i("ImDecoderService", "ContactsImportBackground Thread changeUseState : " + state);
        // Only a real state change takes effect; the loop is woken only on resume.
        if (state != paused) {
            paused = state;
            synchronized (lock) {
                if (!paused) {
                    DebugLog.i("ImDecoderService", "ContactsImportBackground Thread notify");
                    lock.notify();
                }
            }
        }
    }

    @Override
    public final void execute() {
        int i2 = 0;
        ContactManager contactManager = new ContactManager(ImeDecoderService.getSelf(service));
        String[] contactNames = contactManager.queryAllContactsName(false);
        ArrayList arrayList;
        // No contacts (null or empty) clears the saved import lists and updates sync times without
        // touching the engine.
        if (contactNames == null) {
            if (uploadEnabled) {
                PreferenceHelper.settingsStore.saveSetting("last_syn_contact_time", Long.valueOf(System.currentTimeMillis()), true);
                contactManager.saveCurrentImportContacts(null, false);
            }
            if (localSyncEnabled) {
                contactManager.saveCurrentImportContacts(null, true);
                PreferenceHelper.settingsStore.saveSetting("last_local_syn_contact_time", Long.valueOf(System.currentTimeMillis()), true);
            }
        } else if (contactNames.length == 0) {
            if (uploadEnabled) {
                PreferenceHelper.settingsStore.saveSetting("last_syn_contact_time", Long.valueOf(System.currentTimeMillis()), true);
                contactManager.saveCurrentImportContacts(null, false);
            }
            if (localSyncEnabled) {
                contactManager.saveCurrentImportContacts(null, true);
                PreferenceHelper.settingsStore.saveSetting("last_local_syn_contact_time", Long.valueOf(System.currentTimeMillis()), true);
            }
        } else {
            ArrayList arrayList2 = new ArrayList(contactManager.getLastImportContacts(true));
            ArrayList arrayList3 = new ArrayList();
            ArrayList arrayList4 = new ArrayList();
            arrayList = new ArrayList(contactManager.getLastImportContacts(false));
            int i = 0;
            String[] strArr = contactNames;
            for (String str : strArr) {
                StringBuilder stringBuilder = new StringBuilder();
                if (str != null) {
                    for (int i3 = 0; i3 < str.length(); i3++) {
                        char charAt = str.charAt(i3);
                        // Keeps only CJK ideographs from U+4E00 to U+9FBB; names with fewer than
                        // two such characters are skipped.
                        if (charAt >= '\u4e00' && charAt <= '\u9fbb') {
                            stringBuilder.append(charAt);
                        }
                    }
                    if (stringBuilder.length() > 1) {
                        String stringBuilder2 = stringBuilder.toString();
                        // After the loop, arrayList2 holds previously imported names now gone (to
                        // delete), and arrayList3 holds new names (to add).
                        if (arrayList2.contains(stringBuilder2)) {
                            arrayList2.remove(stringBuilder2);
                        } else {
                            arrayList3.add(stringBuilder2);
                        }
                        // i becomes 1 at the first name not in the last uploaded list; leftover
                        // entries in arrayList mean removals. Either case triggers an upload.
                        if (i == 0) {
                            if (arrayList.contains(stringBuilder2)) {
                                arrayList.remove(stringBuilder2);
                            } else {
                                i = 1;
                            }
                        }
                        arrayList4.add(stringBuilder2);
                    }
                }
            }
            synchronized (lock) {
                InputDecode inputDecode = ImeDecoderService.getInputDecode(service);
                if (!quitRequested && inputDecode != null) {
                    KeystokeInput keystokeInput = inputDecode.getKeystokeInput();
                    AsrInput asrInput = inputDecode.getAsrInput();
                    int size = arrayList3.size();
                    int size2 = arrayList2.size();
                    int i4 = size + size2;
                    DebugLog.i("ImDecoderService", "ContactsImportBackground Thread start import, total size : " + i4);
                    if (uploadEnabled && ((i != 0 || arrayList.size() > 0) && asrInput.uploadContact((String[]) arrayList4.toArray(new String[0])))) {
                        contactManager.saveCurrentImportContacts(arrayList4, false);
                        PreferenceHelper.settingsStore.saveSetting("last_syn_contact_time", Long.valueOf(System.currentTimeMillis()), true);
                    }
                    if (localSyncEnabled) {
                        // Indices below size2 delete stale words; the rest add new ones. For
                        // example, with 2 stale and 3 new, indices 0–1 delete and 2–4 add.
                        while (i2 < i4) {
                            if (quitRequested) {
                                DebugLog.i("ImDecoderService", "ContactsImportBackground Thread quit");
                                break;
                            }
                            // Waits on lock, which is released during wait, so setUseState can
                            // acquire it to notify.
                            if (paused) {
                                try {
                                    DebugLog.i("ImDecoderService", "ContactsImportBackground Thread wait");
                                    lock.wait();
                                } catch (InterruptedException e) {
                                }
                            }
                            if (i2 >= size2) {
                                String str2 = (String) arrayList3.get(i2 - size2);
                                DebugLog.i("ImDecoderService", "ContactsImportBackground Thread addUserWordToEngine : " + str2);
                                keystokeInput.addUserWordToEngine(str2.toCharArray(), 1);
                            } else {
                                String str3 = (String) arrayList2.get(i2);
                                DebugLog.i("ImDecoderService", "ContactsImportBackground Thread deleteUserWord : " + str3);
                                keystokeInput.deleteUserWord(str3.toCharArray(), false);
                            }
                            i2++;
                        }
                        // The dictionary and the saved list are written only when at least one
                        // word changed and every change was made.
                        if (i4 > 0 && i2 == i4) {
                            DebugLog.i("ImDecoderService", "ContactsImportBackground Thread save contacts");
                            keystokeInput.saveUserWordsToDictionary();
                            contactManager.saveCurrentImportContacts(arrayList4, true);
                            PreferenceHelper.settingsStore.saveSetting("last_local_syn_contact_time", Long.valueOf(System.currentTimeMillis()), true);
                        }
                    }
                }
            }
        }
        // Runs on every path, including the empty-contacts paths.
        ImeDecoderService.releaseLoader(service);
    }
}
