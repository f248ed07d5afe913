package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.iflytek.inputmethod.xiaomi.FlyApp;

/**
 * The class-dictionary page with no server answering (its own class: the app's singletons outlive
 * a test within one class).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class ClassDictViewServerDownTest {

    @Test
    public void moreWithTheServerDownSaysTheNetworkFailed() throws Exception {
        // URLs are loaded but no local server is started, so the request can only fail.
        ServerConfig.loadUrlsFromXml(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No decoder host is given; the failing list request is all this test uses.
        ClassDictView view = new ClassDictView(activity, null);

        view.onClick(view.footerView);

        // Waits up to 250 x 20 ms = 5 s for a toast.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Network error, please try again later", ShadowToast.getTextOfLatestToast());
    }
}
