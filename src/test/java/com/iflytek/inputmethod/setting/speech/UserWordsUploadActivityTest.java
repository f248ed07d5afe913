package com.iflytek.inputmethod.setting.speech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.PrivacyCache;
import com.iflytek.inputmethod.AppStart;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ResourceIds;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class UserWordsUploadActivityTest {

    /**
     * Polls until done holds or 20 s have passed. AppStart.idle runs between checks so queued
     * main-thread work can progress. On timeout it returns quietly and leaves the failure to the
     * assertion that follows.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppStart.idle();
            Thread.sleep(50);
        }
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null dialog gives null. A dialog without a message gives the string "null" through
        // String.valueOf, which never equals the expected text.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void chineseWordsTypedAreUploadedAndKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.bindServices(app);
        UserWordsUploadActivity activity = Robolectric.buildActivity(UserWordsUploadActivity.class).setup().get();
        // The call on the next line would throw while getInputDecode is still null, so the test
        // waits for it first.
        waitFor(() -> UserWordsUploadActivity.getInputDecode(activity) != null);
        // the keyboard has started its speech input, as FlyIMEBase does
        UserWordsUploadActivity.getInputDecode(activity).getAsrInput().initSpeechRecognize(15000, 16000);

        ((EditText) activity.findViewById(ViewIds.userWordsInput)).setText("北京欢迎你abc\n2014\n你好");
        activity.findViewById(ViewIds.userWordsUploadButton).performClick();
        String success = app.getString(ResourceIds.user_words_upload_success);
        waitFor(() -> success.equals(latestMessage()));

        assertEquals(success, latestMessage());
        PrivacyCache cache = (PrivacyCache) CacheManager.getInstance(app).getCacheTable(1);
        // Only the Chinese parts are kept: "abc" is cut from the first line and the all-digit line
        // "2014" is dropped. Each kept line ends with a newline.
        assertEquals("北京欢迎你\n你好\n", cache.getCacheContent(3).get(0));
    }
}
