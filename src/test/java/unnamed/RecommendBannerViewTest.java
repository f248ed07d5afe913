package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import com.iflytek.business.operation.entity.RecommendInfo;
import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.inputmethod.setting.skin.theme.ThemeInfoGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecommendBannerViewTest {

    /** Counts the steps the rotation asks of the banner gallery. */
    static final class CountingGallery extends ThemeInfoGallery {
        int steps;

        CountingGallery(Context context) {
            super(context);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            steps++;
            return true;
        }
    }

    private static RecommendEntry entry(String name) {
        RecommendEntry entry = new RecommendEntry();
        entry.setTitle(name);
        entry.setPkgName(name);
        entry.setLinkUrl("http://127.0.0.1/" + name + ".apk");
        return entry;
    }

    @Test
    public void theBannerRotatesWhileTheHubIsShownAndStopsWhenItGoes() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList banners = new ArrayList();
        banners.add(entry("a"));
        banners.add(entry("b"));
        ArrayList apps = new ArrayList();
        apps.add(entry("c"));
        // as the recommend tab builds its first page from loaded data
        RecommendBannerView page = new RecommendBannerView(context, banners, apps, null, false, null, 1, new ArrayList());
        page.initHeader(context);
        CountingGallery gallery = new CountingGallery(context);
        page.bannerGallery = gallery;

        // the tab passes the hub's coming to the front on as onResume
        page.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10100));
        assertEquals(2, gallery.steps);

        // and its leaving as onPause
        page.onPause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(2, gallery.steps);
        page.onDestroyView();
    }

    @Test
    public void aPageOfInstalledAppsStillMovesPagingOn() {
        ArrayList installed = new ArrayList();
        installed.add("c");
        RecommendBannerView page = new RecommendBannerView(RuntimeEnvironment.getApplication(), new ArrayList(),
                new ArrayList(), "3", true, "5", 5, installed);
        RecommendInfo info = new RecommendInfo();
        info.setSuccessful(true);
        info.setCount(10);
        RecommendItem item = new RecommendItem();
        item.setPkgName("c");
        item.setSortNo("6");
        info.addRecommendItem(item);

        page.onResult(0, info, 1, 0xD);
        assertEquals(6, (int) ReflectionHelpers.getField(page, "loadedCount"));
        assertEquals("6", ReflectionHelpers.getField(page, "lastSortNo"));
    }
}
