package com.iflytek.inputmethod.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.iflytek.inputmethod.AppStart;
import com.iflytek.inputmethod.newui.view.display.InputLayoutContainer;
import com.iflytek.inputmethod.newui.view.display.impl.NormalAreaView;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.LocalServer;
import unnamed.AppConfig2;
import unnamed.AppRecommendTabController;
import unnamed.CandidateLayout;
import unnamed.ContainerArea;
import unnamed.CutBitmapDrawable;
import unnamed.LayoutItem;
import unnamed.PreferenceHelper;
import unnamed.R;
import unnamed.TouchStateController;

@RunWith(RobolectricTestRunner.class)
public class FlyIMETest {

    @Test
    public void keysTypedOnTheKeyboardReachTheEditorThroughTheDecoder() throws Exception {
        // started as AppStart starts it: the app, its services, the keyboard on an editor
        LocalServer.start();
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        EditText editText = AppStart.editor();
        FlyIME ime = AppStart.startIme(editText);

        for (String key : new String[]{"n", "i", "h", "a", "o"}) {
            AppStart.tapKey(ime, key);
        }
        assertEquals("", editText.getText().toString());
        AppStart.tapCandidate(ime, "你好");

        assertEquals("你好", editText.getText().toString());
    }

    /**
     * A theme made from a photo on the skin page, while the keyboard is open: the keyboard takes it up
     * at once, draws the photo behind the keys, and the keys it shows are the ones it now handles.
     */
    @Test
    public void aPhotoThemeAppliedOnTheSkinPageIsDrawnByTheRunningKeyboard() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStart.bindServices(app);
        Intent skins = new Intent(app, SettingSkinDataService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(skins,
                new ComponentName(app, SettingSkinDataService.class),
                Robolectric.buildService(SettingSkinDataService.class, skins).create().get().onBind(skins));
        // the skin page open, and the keyboard on an editor
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppRecommendTabController hub = new AppRecommendTabController();
        activity.setContentView(hub.createView(activity, new Intent().putExtra("extra_tab_index", 0)));
        AppStart.idle();
        AdapterView themes = (AdapterView) activity.findViewById(R.id.gvRecommondSkinList);
        for (int tries = 0; tries < 50 && (themes.getAdapter() == null || themes.getAdapter().isEmpty()); tries++) {
            Thread.sleep(100); // the theme scan runs on a worker thread
            AppStart.idle();
        }
        FlyIME ime = AppStart.startIme(AppStart.editor());
        // the id the skin type dialog stores, the photo where MyCropActivity writes it, then the crop's result
        PreferenceHelper.settingsStore.put("user_defined_theme_id", "user-defined_1", true);
        File photo = new File(AppConfig2.imageCacheDir, "user-defined_1");
        photo.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(480, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        hub.onActivityResult(4, Activity.RESULT_OK, new Intent());
        for (int round = 0; round < 3; round++) {
            awaitBackgroundTasks();
            AppStart.idle();
        }

        // the photo is the keyboard's background, and the key q drawn is the key q of the keyboard in use
        Object background = null;
        CandidateLayout shown = null;
        for (View view : shown(ime.getWindow().getWindow().getDecorView(), new ArrayList<View>())) {
            if (view.getClass() == InputLayoutContainer.class) {
                background = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view, "style"), "getDrawable");
            } else if (view instanceof NormalAreaView) {
                ContainerArea area = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "drawer"), "host");
                for (Object key : area.getChildren() == null ? new ArrayList() : area.getChildren()) {
                    if (key instanceof TouchStateController && isKey(((TouchStateController) key).getInputData(), "q")) {
                        shown = ((TouchStateController) key).getInputData();
                    }
                }
            }
        }
        assertTrue(background instanceof CutBitmapDrawable);
        assertSame(key(ime.viewManager.getCandidateBar().getCurrentLayout().getLayoutData().collectChildren(null), "q"), shown);
    }

    private static boolean isKey(Object item, String label) {
        return item instanceof CandidateLayout && ((CandidateLayout) item).getMainItem() != null
                && label.equals(((CandidateLayout) item).getMainItem().getLabel());
    }

    private static Object key(List items, String label) {
        for (Object item : items) {
            Object found = isKey(item, label) ? item
                    : item instanceof LayoutItem ? key(((LayoutItem) item).collectChildren(null), label) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void awaitBackgroundTasks() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        WorkThreadManager.executeTaskInBackground(new WorkTask() {
            @Override
            protected void execute() {
                done.countDown();
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    private static List<View> shown(View view, List<View> views) {
        if (view.isShown()) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), views);
            }
        }
        return views;
    }
}
