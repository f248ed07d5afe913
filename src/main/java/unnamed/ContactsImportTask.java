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
        int processed = 0;
        ContactManager contactManager = new ContactManager(ImeDecoderService.getSelf(service));
        String[] contactNames = contactManager.queryAllContactsName(false);
        ArrayList lastUploaded;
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
            ArrayList staleNames = new ArrayList(contactManager.getLastImportContacts(true));
            ArrayList newNames = new ArrayList();
            ArrayList currentNames = new ArrayList();
            lastUploaded = new ArrayList(contactManager.getLastImportContacts(false));
            int newNameFound = 0;
            for (String contactName : contactNames) {
                StringBuilder stringBuilder = new StringBuilder();
                if (contactName != null) {
                    for (int index = 0; index < contactName.length(); index++) {
                        char ch = contactName.charAt(index);
                        // Keeps only CJK ideographs from U+4E00 to U+9FBB; names with fewer than
                        // two such characters are skipped.
                        if (ch >= '\u4e00' && ch <= '\u9fbb') {
                            stringBuilder.append(ch);
                        }
                    }
                    if (stringBuilder.length() > 1) {
                        String name = stringBuilder.toString();
                        // After the loop, staleNames holds previously imported names now gone (to
                        // delete), and newNames holds new names (to add).
                        if (staleNames.contains(name)) {
                            staleNames.remove(name);
                        } else {
                            newNames.add(name);
                        }
                        // newNameFound becomes 1 at the first name not in the last uploaded list;
                        // leftover entries in lastUploaded mean removals. Either case triggers an
                        // upload.
                        if (newNameFound == 0) {
                            if (lastUploaded.contains(name)) {
                                lastUploaded.remove(name);
                            } else {
                                newNameFound = 1;
                            }
                        }
                        currentNames.add(name);
                    }
                }
            }
            synchronized (lock) {
                InputDecode inputDecode = ImeDecoderService.getInputDecode(service);
                if (!quitRequested && inputDecode != null) {
                    KeystokeInput keystokeInput = inputDecode.getKeystokeInput();
                    AsrInput asrInput = inputDecode.getAsrInput();
                    int newCount = newNames.size();
                    int staleCount = staleNames.size();
                    int changeCount = newCount + staleCount;
                    DebugLog.i("ImDecoderService", "ContactsImportBackground Thread start import, total size : " + changeCount);
                    if (uploadEnabled && ((newNameFound != 0 || lastUploaded.size() > 0) && asrInput.uploadContact((String[]) currentNames.toArray(new String[0])))) {
                        contactManager.saveCurrentImportContacts(currentNames, false);
                        PreferenceHelper.settingsStore.saveSetting("last_syn_contact_time", Long.valueOf(System.currentTimeMillis()), true);
                    }
                    if (localSyncEnabled) {
                        // Indices below staleCount delete stale words; the rest add new ones. For
                        // example, with 2 stale and 3 new, indices 0–1 delete and 2–4 add.
                        while (processed < changeCount) {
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
                            if (processed >= staleCount) {
                                String word = (String) newNames.get(processed - staleCount);
                                DebugLog.i("ImDecoderService", "ContactsImportBackground Thread addUserWordToEngine : " + word);
                                keystokeInput.addUserWordToEngine(word.toCharArray(), 1);
                            } else {
                                String word = (String) staleNames.get(processed);
                                DebugLog.i("ImDecoderService", "ContactsImportBackground Thread deleteUserWord : " + word);
                                keystokeInput.deleteUserWord(word.toCharArray(), false);
                            }
                            processed++;
                        }
                        // The dictionary and the saved list are written only when at least one
                        // word changed and every change was made.
                        if (changeCount > 0 && processed == changeCount) {
                            DebugLog.i("ImDecoderService", "ContactsImportBackground Thread save contacts");
                            keystokeInput.saveUserWordsToDictionary();
                            contactManager.saveCurrentImportContacts(currentNames, true);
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
