package com.iflytek.inputmethod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.iflytek.business.speech.aitalk.impl.AitalkService;
import com.iflytek.inputmethod.adapter.ImeAdapterService;
import com.iflytek.inputmethod.download.DownloadHandlerService;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.view.display.impl.NormalAreaView;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.xiaomi.FlyIME;
import com.iflytek.inputmethod.xiaomi.FlyIMEBase;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.LocalServer;
import unnamed.CandidateLayout;
import unnamed.ContainerArea;
import unnamed.KeyboardViewCallback;
import unnamed.LayoutParams;
import unnamed.StyledArea;
import unnamed.TouchStateController;

/**
 * Runs the program in its host, Robolectric: the application, the launcher activity, then the
 * keyboard service on an editor of a plain activity, with keys typed on the keyboard view. Prints
 * what each shows, the editor's text and the keyboard's view tree, and saves a screenshot of the
 * keyboard under target/.
 * <p>
 * {@link #main} runs this class through JUnitCore, which starts it under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** The keys typed, by their labels on the 9-key keyboard (n-i-h-a-o), and the candidate then chosen. */
    public static final String[] KEYS = {"mno", "ghi", "ghi", "abc", "mno"};
    /**
     * Must be among the candidates after KEYS are typed, or tapCandidate throws.
     */
    static final String WORD = "你好";

    /**
     * Prints the trace of each failure; the exit status is 0 only when every test passed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // signing and binding come before any activity starts, so start-up code that checks the
        // signature or binds a service finds them in place.
        signApp(app);
        bindServices(app);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher intent: " + launch);
        // the launcher class is read from the package's own launch intent, so this follows
        // whatever the manifest declares.
        Activity wizard = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        idle();
        System.out.println(wizard.getClass().getSimpleName() + (wizard.isFinishing() ? " (finishing)" : "") + " shows:");
        printDialogs();
        printTree(wizard.getWindow().getDecorView(), "  ");
        // clears the dialogs seen so far, so the keyboard's listing shows only its own.
        ShadowDialog.reset();

        EditText editText = editor();
        FlyIME ime = startIme(editText);
        System.out.println("decoder: " + ime.decoder + ", adapter: " + FlyIMEBase.getCoreHelper(ime)
                + ", plugins: " + ime.keyboardHelper);
        System.out.println("keyboard shows:");
        printDialogs();

        StringBuilder typed = new StringBuilder();
        for (String key : KEYS) {
            tapKey(ime, key);
            typed.append(key);
        }
        KeyboardViewCallback keys = ime.viewManager.getKeyboardViewCallback();
        StringBuilder candidates = new StringBuilder();
        // lists every candidate slot up to the limit, empty ones included.
        for (int i = 0; i < keys.getCandidateLimit(); i++) {
            candidates.append(' ').append(keys.getCandidateText(i));
        }
        System.out.println("typed " + typed + ", candidates:" + candidates);
        View keyboard = ime.getWindow().getWindow().getDecorView();
        // one screenshot with the candidates showing, and a second one below after the choice.
        System.out.println("screenshot: " + screenshot(keyboard, "appstart-typed.png"));
        tapCandidate(ime, WORD);
        System.out.println("chose " + WORD + ", editor text: \"" + editText.getText() + "\"");

        System.out.println("keyboard view tree:");
        printTree(keyboard, "  ");
        System.out.println("screenshot: " + screenshot(keyboard, "appstart.png"));
    }

    /**
     * Does what the system does when the program binds its own services: creates each service and
     * hands its binder to whoever binds it.
     */
    public static void bindServices(Application app) {
        // Each service is created once, and its one binder answers every bind of that intent.
        for (Class<? extends Service> type : Arrays.asList(ImeDecoderService.class, ImeAdapterService.class,
                PluginService.class, AitalkService.class, DownloadHandlerService.class)) {
            Intent intent = new Intent(app, type);
            Service service = Robolectric.buildService(type, intent).create().get();
            IBinder binder = service.onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
        }
    }

    /**
     * Gives the host the app's signing certificate, as a device's package manager holds it: the
     * test certificate in stubs/data that the stand-in server's sample plugins are signed with.
     */
    public static void signApp(Application app) throws Exception {
        // The certificate under alias "plugins" is encoded and becomes the package's only
        // signature, replacing any it had.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/data/test-signer.p12")) {
            keys.load(in, "standin".toCharArray());
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(keys.getCertificate("plugins").getEncoded())};
    }

    /** A plain activity showing one text field; the system reports it as the running task, in front. */
    public static EditText editor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reports this activity as the top of the only running task, for code that asks the
        // ActivityManager which app is in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        EditText editText = new EditText(activity);
        activity.setContentView(editText);
        editText.requestFocus();
        idle();
        return editText;
    }

    /**
     * Starts the keyboard service on the editor, as the system does when the field takes focus,
     * shows its input view and lets a second pass, so its start-up messages run.
     */
    public static FlyIME startIme(EditText editText) {
        FlyIME ime = Robolectric.buildService(FlyIME.class).create().get();
        // lets messages posted during onCreate run before input starts.
        idle();
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.packageName = editText.getContext().getPackageName();
        InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
        // The system hands the keyboard its window token first (attachToken); Robolectric has no
        // display area to attach the window context to, so the token is given to the service and
        // its window as attachToken does after that step.
        IBinder token = new Binder();
        // Sets the token on the service and on its window. Both must be in place before startInput
        // and showWindow.
        ReflectionHelpers.setField(ime, "mToken", token);
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, token));
        // the order follows the system's: input starts, then the input view is set, then the
        // window is shown.
        method.startInput(editText.onCreateInputConnection(info), info);
        ime.setInputView(ime.onCreateInputView());
        ime.showWindow(true);
        idle();
        // the decoder service readies the decoder on its own thread
        long end = System.currentTimeMillis() + 20000;
        while (ime.decoder == null && System.currentTimeMillis() < end) {
            SystemClock.sleep(10);
            idle();
        }
        // idleFor moves the main looper's clock a second ahead, so messages delayed by up to a
        // second run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ime;
    }

    /** Touches the key with this label where the keyboard draws it, as a finger would. */
    public static void tapKey(FlyIME ime, String label) {
        LayoutData layout = ime.viewManager.getCandidateBar().getCurrentLayout().getLayoutData();
        // the search starts at 0,0; only keyboard boxes add an offset on the way down.
        float[] at = findKey(layout, label, 0, 0);
        if (at == null) {
            throw new IllegalArgumentException("no key " + label + " on the keyboard");
        }
        tap(ime.getWindow().getWindow().getDecorView(), at[0], at[1]);
    }

    /** Touches the candidate with this text in the candidate bar. */
    public static void tapCandidate(FlyIME ime, String text) {
        View window = ime.getWindow().getWindow().getDecorView();
        float[] at = findCandidate(window, ime.viewManager.getKeyboardViewCallback(), text);
        if (at == null) {
            throw new IllegalArgumentException("no candidate " + text + " in the candidate bar");
        }
        tap(window, at[0], at[1]);
    }

    /** Touches the settings row of this preference, as a finger would. */
    public static void tapPreference(PreferenceActivity activity, Preference preference) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        ListAdapter rows = screen.getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == preference) {
                // rows are matched by identity. The position is the row's index in the root
                // adapter, which is what the list shows; the clicked view is null.
                activity.getListView().performItemClick(null, i, rows.getItemId(i));
                idle();
                return;
            }
        }
        throw new IllegalArgumentException("no row " + preference);
    }

    private static void tap(View window, float x, float y) {
        // DOWN and UP share one down time, and UP comes 60 ms later. The looper is idled after
        // each, so the handlers of DOWN run before UP arrives.
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The centre of the key with this label, in the keyboard's window: keys sit in their keyboard's box. */
    private static float[] findKey(Object item, String label, float left, float top) {
        // A key matches on its main item's label. Its centre is offset plus extra plus half the
        // size: with a keyboard offset of 0,400, extra 120,50 and a 120x100 key, the centre is at
        // 180,500.
        if (item instanceof CandidateLayout) {
            CandidateLayout key = (CandidateLayout) item;
            if (key.getMainItem() != null && label.equals(key.getMainItem().getLabel())) {
                LayoutParams box = key.getLayoutParams();
                return new float[]{left + box.getExtraWidth() + box.getWidth() / 2,
                        top + box.getExtraHeight() + box.getHeight() / 2};
            }
            return null;
        }
        List children = null;
        if (item instanceof LayoutData) {
            // the start item is searched before the end item, and null items are skipped; the
            // first match in that order wins.
            children = Arrays.asList(((LayoutData) item).getStartItem(), ((LayoutData) item).getEndItem());
        } else if (item instanceof KeyboardData) {
            LayoutParams box = ((KeyboardData) item).getLayoutParams();
            left += box.getExtraWidth();
            top += box.getExtraHeight();
            children = ((KeyboardData) item).getChildren();
        } else if (item instanceof AreaData) {
            children = ((AreaData) item).getChildren();
        } else if (item instanceof StyledArea) {
            children = ((StyledArea) item).getChildren();
        }
        if (children != null) {
            for (Object child : children) {
                float[] at = child == null ? null : findKey(child, label, left, top);
                if (at != null) {
                    return at;
                }
            }
        }
        return null;
    }

    /**
     * The centre of the shown candidate with this text, in the window: candidates are laid out as
     * they come, so they are looked up in the areas the views draw (a candidate key shows the
     * decoder's candidate at its index).
     */
    private static float[] findCandidate(View view, KeyboardViewCallback keys, String text) {
        // Only shown NormalAreaViews are looked into, through their drawer's host area. A
        // candidate key is one whose style type, in its low 8 bits, is 101.
        if (view instanceof NormalAreaView && view.isShown()) {
            Object painter = ReflectionHelpers.getField(view, "drawer");
            Object area = painter == null ? null : ReflectionHelpers.getField(painter, "host");
            if (area instanceof ContainerArea && ((ContainerArea) area).getChildren() != null) {
                for (Object child : ((ContainerArea) area).getChildren()) {
                    if (child instanceof TouchStateController) {
                        TouchStateController key = (TouchStateController) child;
                        if ((key.getStyleType() & 0xFF) == 101 && text.equals(keys.getCandidateText(key.getKeyIndex()))) {
                            RectF bounds = key.getBounds();
                            int[] at = new int[2];
                            view.getLocationInWindow(at);
                            // key bounds are relative to the view, so the view's place in the
                            // window is added.
                            return new float[]{at[0] + bounds.centerX(), at[1] + bounds.centerY()};
                        }
                    }
                }
            }
        }
        // depth first, in child order; the first view holding the candidate wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                float[] at = findCandidate(((ViewGroup) view).getChildAt(i), keys, text);
                if (at != null) {
                    return at;
                }
            }
        }
        return null;
    }

    /** Prints each dialog shown: its title and message. */
    public static void printDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
                System.out.println("  dialog \"" + shadow.getTitle() + "\": " + shadow.getMessage());
            }
        }
    }

    /** Draws the view into a bitmap (Robolectric's native graphics) and saves it as PNG under target/. */
    public static File screenshot(View view, String name) throws Exception {
        // the bitmap has the view's size; a view not yet laid out, 0 wide or high, makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // resolved against the working directory, and target/ is made if it is missing.
        File file = new File("target", name).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is not used.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Prints the view tree, one view a line: class, id, place and size in the window, text. */
    public static void printTree(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            // ids outside the resources, such as generated ones, throw here; the number is printed
            // instead.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        line.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        // Runs only what is due now; delayed messages wait until the clock moves, as with idleFor
        // in startIme.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
