package com.iflytek.inputmethod.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.AppStart;
import com.iflytek.inputmethod.newui.view.display.HcrView;
import com.iflytek.inputmethod.newui.view.display.InputLayoutContainer;
import com.iflytek.inputmethod.newui.view.display.impl.NormalAreaView;
import com.iflytek.inputmethod.setting.PinyinSettingsActivity;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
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
import unnamed.KeyboardViewCallback;
import unnamed.LayoutItem;
import unnamed.PreferenceHelper;
import unnamed.R;
import unnamed.ResourceIds;
import unnamed.SpeechHintArea;
import unnamed.TextStyleData;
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

        // portrait pinyin is the 9-key layout: n-i-h-a-o on the keys mno, ghi, ghi, abc, mno
        for (String key : new String[]{"mno", "ghi", "ghi", "abc", "mno"}) {
            AppStart.tapKey(ime, key);
        }
        // Nothing reaches the editor until a candidate is chosen.
        assertEquals("", editText.getText().toString());
        // the keys first, as the spelling they were parsed as, then the words
        KeyboardViewCallback keys = ime.viewManager.getKeyboardViewCallback();
        // Candidate 0 is the spelling the digit keys were parsed as; the words follow it.
        assertEquals("nihao", keys.getCandidateText(0));
        assertEquals("你好", keys.getCandidateText(1));
        AppStart.tapCandidate(ime, "你好");

        assertEquals("你好", editText.getText().toString());
    }

    @Test
    public void editKeysSelectCopyCutPasteAndMoveTheCursor() throws Exception {
        LocalServer.start();
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        EditText editText = AppStart.editor();
        editText.setText("hello world");
        editText.setSelection(0);
        FlyIME ime = AppStart.startIme(editText);
        // sent as the edit menu's items send their codes
        KeyboardViewCallback keys = ime.viewManager.getKeyboardViewCallback();

        // The codes are checked only by their effects on "hello world" in the assertions below.
        keys.moveCursor(-1028, 0);
        for (int i = 0; i < 5; i++) {
            keys.moveCursor(-1043, 0);
        }
        assertEquals(0, editText.getSelectionStart());
        assertEquals(5, editText.getSelectionEnd());
        keys.moveCursor(-1030, 0);
        ClipboardManager clipboard = (ClipboardManager) editText.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        keys.moveCursor(-1031, 0);
        assertEquals(" world", editText.getText().toString());
        keys.moveCursor(-1034, 0);
        // Offset 6 is the end of " world", the text left after the cut.
        assertEquals(6, editText.getSelectionStart());
        keys.moveCursor(-1032, 0);
        assertEquals(" worldhello", editText.getText().toString());
        keys.moveCursor(-1033, 0);
        assertEquals(0, editText.getSelectionEnd());
        keys.moveCursor(-1029, 0);
        assertEquals(0, editText.getSelectionStart());
        // 11 is the length of " worldhello", so the whole text is selected.
        assertEquals(11, editText.getSelectionEnd());
    }

    @Test
    public void textAnotherAppCommitsForTheFieldReachesItWhenInputRestarts() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppStart.bindServices(app);
        EditText editText = AppStart.editor();
        // The broadcast names field 7, and the restart below reports the same fieldId. The
        // assertion follows that restart.
        editText.setId(7);
        FlyIME ime = AppStart.startIme(editText);

        Intent commit = new Intent("com.iflytek.inputmethod.commit");
        commit.putExtra("inputmethod_content", "来自插件的文字");
        commit.putExtra("key_editorinfo_filedid", 7);
        app.sendBroadcast(commit);
        AppStart.idle();
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.fieldId = 7;
        ((InputMethod) ime.onCreateInputMethodInterface()).restartInput(editText.onCreateInputConnection(info), info);
        AppStart.idle();

        assertEquals("来自插件的文字", editText.getText().toString());
    }

    @Test
    public void aFuzzyPairTurnedOnInThePinyinSettingsMatchesOnTheKeyboard() throws Exception {
        LocalServer.start();
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        EditText editText = AppStart.editor();
        FlyIME ime = AppStart.startIme(editText);
        // z = zh ticked on the pinyin settings screen while the keyboard runs; leaving the screen
        // hands the rule to the decoder
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinyinSettingsActivity.class);
        ActivityController<PinyinSettingsActivity> settings = Robolectric.buildActivity(PinyinSettingsActivity.class, intent).setup();
        AppStart.idle();
        AppStart.tapPreference(settings.get(), settings.get().findPreference("fuzzy_z_zh"));
        settings.pause().stop();

        // Switches to the full keyboard. With z = zh on, "zongguo" matches 中国.
        AppStart.tapKey(ime, "全键");
        for (char key : "zongguo".toCharArray()) {
            AppStart.tapKey(ime, String.valueOf(key));
        }
        AppStart.tapCandidate(ime, "中国");
        assertEquals("中国", editText.getText().toString());
    }

    @Test
    public void everyLayoutAndMenuIsReachedByTouch() throws Exception {
        LocalServer.start();
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        EditText editText = AppStart.editor();
        FlyIME ime = AppStart.startIme(editText);
        // the test begins behind the licence check: its dialog, shown over the keyboard, is put away
        dismissDialogs();

        // pinyin on the 9-key layout, then on the full keyboard
        for (String key : new String[]{"mno", "ghi", "ghi", "abc", "mno"}) {
            tap(ime, key);
        }
        AppStart.tapCandidate(ime, "你好");
        tap(ime, "全键");
        assertEquals("Layout_Pinyin26", layout(ime));
        for (String key : new String[]{"n", "i", "h", "a", "o"}) {
            tap(ime, key);
        }
        AppStart.tapCandidate(ime, "你好");
        assertEquals("你好你好", editText.getText().toString());

        // English with shift, digits and a symbol, each panel left with its back key
        tap(ime, "中/英");
        assertEquals("Layout_English", layout(ime));
        tap(ime, "大写");
        tap(ime, "H");
        tap(ime, "I");
        tap(ime, "回车");
        tap(ime, "123");
        assertEquals("Layout_Digit", layout(ime));
        tap(ime, "1");
        tap(ime, "2");
        tap(ime, "返回");
        tap(ime, "符号");
        assertEquals("Layout_Symbol", layout(ime));
        tap(ime, "?");
        tap(ime, "返回");
        assertEquals("Layout_English", layout(ime));
        assertEquals("你好你好HI12?", editText.getText().toString());

        // the microphone key asks for the speech statement, then shows the speech panel with its
        // hint area; back leaves it
        tap(ime, "语音");
        // The positive button accepts the speech statement.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Layout_Speech", layout(ime));
        assertTrue(shownArea(keyboard(ime), SpeechHintArea.class));
        tap(ime, "返回");
        assertEquals("Layout_English", layout(ime));

        // the menu key opens the edit menu grid: its last item is the settings key
        tap(ime, "菜单");
        touch(grids(popup(ime)).get(0).getChildAt(7));
        assertEquals(ime.getString(ResourceIds.authorityTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        dismissDialogs();
        // the layout-switch menu: its edit page's first item is the cloud pinyin setting
        tap(ime, "布局");
        touch(grids(popup(ime)).get(1).getChildAt(0));
        assertEquals(ime.getString(ResourceIds.pinyinCloudTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        dismissDialogs();
        // and its layout page switches to handwriting: a stroke on the writing area gives candidates
        tap(ime, "布局");
        touch(grids(popup(ime)).get(0).getChildAt(1));
        assertEquals("Layout_Handwrite", layout(ime));
        View writing = shownView(keyboard(ime), HcrView.class);
        assertNotNull(writing);
        int[] at = new int[2];
        writing.getLocationInWindow(at);
        // A horizontal stroke 500 px long, starting 100 px in and 80 px down from the writing
        // area's corner. It is expected to give 一.
        stroke(ime, at[0] + 100, at[1] + 80, at[0] + 600, at[1] + 80);
        KeyboardViewCallback keys = ime.viewManager.getKeyboardViewCallback();
        long end = System.currentTimeMillis() + 10000;
        // Recognition finishes asynchronously, so this waits up to 10 s. Each pass advances the
        // main-looper clock by 50 ms.
        while (keys.getCandidateLimit() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("一", keys.getCandidateText(0));

        // a number field gets the digit keyboard
        EditText number = new EditText(editText.getContext());
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).restartInput(number.onCreateInputConnection(info), info);
        settle();
        assertEquals("Layout_Digit", layout(ime));
        tap(ime, "1");
        tap(ime, "2");
        tap(ime, "3");
        assertEquals("123", number.getText().toString());
    }

    @Test
    public void eachMenuItemIsDrawnWithAnImageOfItsOwn() throws Exception {
        LocalServer.start();
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        FlyIME ime = AppStart.startIme(AppStart.editor());
        dismissDialogs();

        // the edit menu grid, then the layout-switch menu's two pages, opened by their keys
        for (String key : new String[]{"菜单", "布局"}) {
            tap(ime, key);
            List<Object> images = new ArrayList<Object>();
            for (GridView grid : grids(popup(ime))) {
                for (int i = 0; i < grid.getChildCount(); i++) {
                    Object image = ((ImageView) grid.getChildAt(i).findViewById(R.id.icon)).getDrawable();
                    // Any two items sharing one drawable object fail here.
                    assertTrue(key + " item " + i, image != null && !images.contains(image));
                    images.add(image);
                }
            }
            ((PopupWindow) ReflectionHelpers.getField(ime.viewManager, "popupWindow")).dismiss();
        }
    }

    @Test
    public void theSpeechErrorKeysAboveTheKeyboardExplainAndRetry() throws Exception {
        LocalServer.start();
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // All networks are disconnected before the keyboard starts.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        FlyIME ime = AppStart.startIme(AppStart.editor());
        dismissDialogs();

        // without network the microphone key, once the speech statement is agreed to, shows the
        // error where the candidates stand, above the keyboard, with its details and retry keys
        tap(ime, "语音");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertNotNull(findKey(keyboard(ime), ime.getString(ResourceIds.hint_speech_no_network)));
        // details explains the error; retry recognises again what was heard, which is nothing
        tap(ime, "详情");
        assertEquals(ime.getString(ResourceIds.speech_error_code_prefix) + 801009,
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        dismissDialogs();
        tap(ime, "重试");
        // Retrying with no audio captured gives the no-voice hint.
        assertNotNull(findKey(keyboard(ime), ime.getString(ResourceIds.hint_speech_no_voice)));
    }

    private static void settle() {
        // idleFor advances the clock by 200 ms, so work posted with delays up to that also runs,
        // not only work already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String layout(FlyIME ime) {
        return ime.viewManager.getCandidateBar().getCurrentLayoutTag();
    }

    private static View keyboard(FlyIME ime) {
        // ime.getWindow() is the input method's dialog. Its window's decor view is the root that
        // touches are sent to.
        return ime.getWindow().getWindow().getDecorView();
    }

    /**
     * Only AlertDialogs are dismissed; other dialogs stay.
     */
    private static void dismissDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        settle();
    }

    /** Touches the key with this label where the keyboard view shows it. */
    private static void tap(FlyIME ime, String label) {
        // Settling first lets a layout switch from the previous tap show before the key is looked
        // up.
        settle();
        float[] at = findKey(keyboard(ime), label);
        assertNotNull("no key " + label + " on " + layout(ime), at);
        long time = SystemClock.uptimeMillis();
        // Both events share one down time. The up comes 60 ms later, well below the platform's
        // long-press timeout, so it reads as a tap.
        keyboard(ime).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // Idling between down and up lets work posted on touch-down run.
        AppStart.idle();
        keyboard(ime).dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, at[0], at[1], 0));
        settle();
    }

    private static float[] findKey(View view, String label) {
        if (view instanceof NormalAreaView && view.isShown()) {
            // Keys are not views: they are areas held by the drawer's host. These reflected field
            // names must match the view's fields.
            Object painter = ReflectionHelpers.getField(view, "drawer");
            Object area = ReflectionHelpers.getField(painter, "host");
            for (Object child : ((ContainerArea) area).getChildren()) {
                TextStyleData key = child instanceof TouchStateController
                        ? ((TouchStateController) child).getInputData().getMainItem() : null;
                // A key matches on either its label or its name.
                if (key != null && (label.equals(key.getLabel()) || label.equals(key.getName()))) {
                    RectF bounds = ((TouchStateController) child).getBounds();
                    int[] at = new int[2];
                    view.getLocationInWindow(at);
                    // Key bounds are relative to the area view. Adding the view's window position
                    // gives coordinates for the decor view.
                    return new float[]{at[0] + bounds.centerX(), at[1] + bounds.centerY()};
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                float[] at = findKey(((ViewGroup) view).getChildAt(i), label);
                if (at != null) {
                    return at;
                }
            }
        }
        return null;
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
        // Waits up to 50 tries of 100 ms for the theme list to fill.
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
        // The crop result is delivered straight to the hub's onActivityResult.
        hub.onActivityResult(4, Activity.RESULT_OK, new Intent());
        // Three rounds, since background work and main-thread work can each queue more of the
        // other.
        for (int round = 0; round < 3; round++) {
            awaitBackgroundTasks();
            AppStart.idle();
        }

        // the photo is the keyboard's background, and the key abc drawn is the key abc of the keyboard in use
        Object background = null;
        CandidateLayout shown = null;
        for (View view : shown(ime.getWindow().getWindow().getDecorView(), new ArrayList<View>())) {
            // This is an exact class check, so subclasses of InputLayoutContainer are not taken.
            if (view.getClass() == InputLayoutContainer.class) {
                background = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view, "style"), "getDrawable");
            } else if (view instanceof NormalAreaView) {
                ContainerArea area = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "drawer"), "host");
                for (Object key : area.getChildren() == null ? new ArrayList() : area.getChildren()) {
                    if (key instanceof TouchStateController && isKey(((TouchStateController) key).getInputData(), "abc")) {
                        shown = ((TouchStateController) key).getInputData();
                    }
                }
            }
        }
        assertTrue(background instanceof CutBitmapDrawable);
        // assertSame requires the drawn key to be the very object in the current layout's data,
        // not an equal copy.
        assertSame(key(ime.viewManager.getCandidateBar().getCurrentLayout().getLayoutData().collectChildren(null), "abc"), shown);
    }

    private static boolean isKey(Object item, String label) {
        return item instanceof CandidateLayout && ((CandidateLayout) item).getMainItem() != null
                && label.equals(((CandidateLayout) item).getMainItem().getLabel());
    }

    /**
     * Depth-first search through LayoutItem children. A null list counts as empty.
     */
    private static Object key(List items, String label) {
        for (Object item : items == null ? new ArrayList() : items) {
            Object found = isKey(item, label) ? item
                    : item instanceof LayoutItem ? key(((LayoutItem) item).collectChildren(null), label) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View shownView(View view, Class<?> type) {
        if (type.isInstance(view) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shownArea(View view, Class<?> type) {
        if (view instanceof NormalAreaView && view.isShown()
                && type.isInstance(ReflectionHelpers.getField(ReflectionHelpers.getField(view, "drawer"), "host"))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shownArea(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The menu popup the keyboard shows. */
    private static View popup(FlyIME ime) {
        PopupWindow window = ReflectionHelpers.getField(ime.viewManager, "popupWindow");
        // Fails if the key opened no popup.
        assertTrue(window != null && window.isShowing());
        return window.getContentView();
    }

    private static List<GridView> grids(View view) {
        List<GridView> grids = new ArrayList<GridView>();
        // Only shown grids are collected, in tree order; callers pick pages by index.
        if (view instanceof GridView && view.isShown()) {
            grids.add((GridView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                grids.addAll(grids(((ViewGroup) view).getChildAt(i)));
            }
        }
        return grids;
    }

    private static void touch(View item) {
        long time = SystemClock.uptimeMillis();
        // (1, 1) is in the item's own coordinates, just inside its corner.
        item.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** A straight stroke drawn with a finger. */
    private static void stroke(FlyIME ime, float x0, float y0, float x1, float y1) {
        long time = SystemClock.uptimeMillis();
        keyboard(ime).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves, 20 ms apart, in equal steps. Example: from x + 100 to x + 600 that is 50 px
        // per step, with the up at 220 ms.
        for (int i = 1; i <= 10; i++) {
            keyboard(ime).dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        keyboard(ime).dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x1, y1, 0));
        AppStart.idle();
    }

    /**
     * Returns once a task queued now has run. If the worker runs tasks in order, earlier tasks
     * have finished too. Fails after 30 s.
     */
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

    /**
     * Collects every shown view in pre-order. Hidden views are skipped, but their children are
     * still visited.
     */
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
