package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import com.iflytek.contact.manager.ContactManagerTest;
import com.iflytek.inputmethod.AppStart;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.setting.lexicon.view.UserDictView;
import com.iflytek.inputmethod.xiaomi.FlyApp;
import com.iflytek.inputmethod.xiaomi.FlyIME;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class UserDictManagerTest {

    /**
     * Polls for about 4 s (200 × 20 ms), idling the main looper so posted dialog work runs.
     * Returns null if no dialog appears in time.
     */
    private static AlertDialog awaitAlert(UserDictManager manager) throws InterruptedException {
        for (int i = 0; i < 200 && !(manager.alertDialog instanceof AlertDialog); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return (AlertDialog) manager.alertDialog;
    }

    /**
     * Host whose getInputDecode gives the decoder the service's binder reports. It stays null if
     * none arrives within about 5 s (250 × 20 ms).
     */
    static DecoderHost decoderHost(Context context) throws InterruptedException {
        // The decoder comes from the decoder service's own binder, as a settings page gets it.
        Intent bind = new Intent(context, ImeDecoderService.class);
        Service service = Robolectric.buildService(ImeDecoderService.class, bind).create().get();
        // onBind must return a DecoderBinder here, or this cast throws ClassCastException.
        final DecoderBinder binder = (DecoderBinder) service.onBind(bind);
        // One-element array, so the listener, an inner class, can store the decoder.
        final InputDecode[] decoder = new InputDecode[1];
        binder.addDecoderListener(new DecoderReadyListener() {
            @Override
            public void onDecoderReady(InputDecode ready) {
                decoder[0] = ready;
            }
        });
        for (int i = 0; i < 250 && decoder[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return new DecoderHost() {
            @Override
            public void reset() {
            }

            @Override
            public DecoderBinder getEngine() {
                return binder;
            }

            @Override
            public InputDecode getInputDecode() {
                return decoder[0];
            }
        };
    }

    @Test
    public void exportWritesTheUserWordsFile() throws Exception {
        // Storage state is set before the action, since the export reads it when run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The export runs with a null host in this test.
        UserDictManager manager = new UserDictManager(activity, null);

        // Action 4 is the export, as the file checked below shows; action 3 is the import.
        manager.performAction(4);

        AlertDialog alert = awaitAlert(manager);
        assertNotNull(alert);
        assertEquals(activity.getString(ResourceIds.export_user_words_success),
                Shadows.shadowOf(alert).getMessage().toString());
        // The export lands at iFlyIME/user_dict.txt under external storage.
        File exported = new File(Environment.getExternalStorageDirectory(), "iFlyIME/user_dict.txt");
        assertTrue(exported.exists());
    }

    @Test
    public void exportHoldsTheWordsChosenOnTheKeyboardAndNoTypedLetters() throws Exception {
        // The local server and the IME services must be up before any key is tapped.
        LocalServer.start();
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        FlyIME ime = AppStart.startIme(AppStart.editor());
        AppStart.tapKey(ime, "全键");
        // the typed letters of xinxing, then the word 你好 of nihao, each chosen in the candidate bar
        for (String[] typedAndChosen : new String[][]{{"xinxing", "xinxing"}, {"nihao", "你好"}}) {
            for (char key : typedAndChosen[0].toCharArray()) {
                AppStart.tapKey(ime, String.valueOf(key));
            }
            AppStart.tapCandidate(ime, typedAndChosen[1]);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserDictManager manager = new UserDictManager(activity, null);

        manager.performAction(4);

        // This only waits for the export to end; the dialog itself is not checked.
        awaitAlert(manager);
        String exported = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                "iFlyIME/user_dict.txt").toPath()), "utf-8");
        // Entries are the pinyin with ' between syllables, a tab, then the word. The plain letters
        // chosen for xinxing must not appear.
        assertTrue(exported, exported.contains("ni'hao\t你好"));
        assertFalse(exported, exported.contains("xin'xing"));
    }

    @Test
    public void importWithoutAFileSaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserDictManager manager = new UserDictManager(activity, null);

        manager.performAction(3);

        // No wait here: the not-found dialog must be set before performAction returns.
        AlertDialog alert = (AlertDialog) manager.alertDialog;
        assertEquals(activity.getString(ResourceIds.import_file_not_found),
                Shadows.shadowOf(alert).getMessage().toString());
    }

    @Test
    public void exportWithoutStorageSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserDictManager manager = new UserDictManager(activity, null);

        manager.performAction(4);

        // As above, the unmounted message must be shown without any wait.
        assertEquals(activity.getString(ResourceIds.sdcard_unmounted),
                Shadows.shadowOf((AlertDialog) manager.alertDialog).getMessage().toString());
    }

    @Test
    public void importAddsTheWordsOfTheFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The import gets a working decoder, so a real host is built here.
        DecoderHost host = decoderHost(activity);
        File dir = new File(Environment.getExternalStorageDirectory(), "iFlyIME");
        // The folder is not there yet in fresh storage, so mkdirs creates it.
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "user_dict.txt"));
        // Two lines of pinyin, tab, word, so the count shown must be 2.
        out.write("xiaoxiong\t小熊\ndahai\t大海\n".getBytes("utf-8"));
        out.close();
        UserDictManager manager = new UserDictManager(activity, host);

        manager.performAction(3);

        AlertDialog alert = awaitAlert(manager);
        assertEquals(String.format(activity.getString(ResourceIds.import_user_words_count), 2),
                Shadows.shadowOf(alert).getMessage().toString());
    }

    /**
     * The phone's address book: 马明, 万星 and Tom李, whose one Chinese character is no word.
     */
    public static class AddressBook extends ContactManagerTest.AddressBook {
        /**
         * Ignores uri, selection and order, and always returns the same three rows. The projection
         * must have exactly two columns, or addRow throws IllegalArgumentException.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor contacts = new MatrixCursor(projection);
            contacts.addRow(new Object[] {"马明", "1"});
            contacts.addRow(new Object[] {"万星", "2"});
            contacts.addRow(new Object[] {"Tom李", "3"});
            return contacts;
        }
    }

    @Test
    public void importingContactsOnTheUserWordPageCountsTheAddedAndTheLeftOut() throws Exception {
        // Registered under the contacts authority, so contact queries reach AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserDictView page = new UserDictView(activity, decoderHost(activity));
        ArrayList<View> found = new ArrayList<View>();
        page.findViewsWithText(found, activity.getString(ResourceIds.mH), View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException if no view shows that text.
        View item = found.get(0);
        // The text may sit inside the clickable row, so this climbs to the first parent that has a
        // click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }

        item.performClick();

        String message = null;
        // Polls for up to about 5 s. Earlier dialogs without "imported" in their message are
        // passed over until the summary shows.
        for (int i = 0; i < 250 && (message == null || !message.contains("imported")); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            // A null message becomes the text "null", which does not end the loop.
            message = alert == null ? null : String.valueOf(Shadows.shadowOf(alert).getMessage());
        }
        // 马明 and 万星 are added; Tom李 is left out.
        assertEquals("2 contacts imported, 1 not imported", message);
    }
}
