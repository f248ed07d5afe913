package com.iflytek.inputmethod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.inputmethod.adapter.ImeAdapterService;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.xiaomi.FlyIME;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.io.FileOutputStream;

import standin.LocalServer;
import unnamed.CandidateLayout;
import unnamed.LayoutParams;
import unnamed.StyledArea;

/**
 * Runs the program in its host: the launcher activity, then the keyboard on an editor of a plain
 * activity, keys typed on it; prints the editor's text and the view tree and saves a screenshot.
 * <p>
 * {@code main} runs this class through JUnitCore, which starts it under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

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
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        bindServices(app);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: " + launch.getComponent());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity wizard = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();
        System.out.println("wizard: " + wizard);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(activity);
        activity.setContentView(editText);
        FlyIME ime = startIme(editText);
        System.out.println("decoder: " + ime.decoder);
        System.out.println("screenshot: " + screenshot(ime.getWindow().getWindow().getDecorView(), "keyboard0.png"));
        System.out.println("dialogs: wizard " + ShadowDialog.getShownDialogs());
        printTree(ime.getWindow().getWindow().getDecorView(), "");
        for (String key : new String[]{"n", "i", "h", "a", "o"}) {
            tap(ime, key);
            System.out.println("typed " + key + ": editor \"" + editText.getText() + "\" input " + ((unnamed.HardKeyboardHandler) ime.viewManager.getKeyboardViewCallback()).getCandidateManager().getInputText());
        }
        System.out.println("screenshot: " + screenshot(ime.getWindow().getWindow().getDecorView(), "keyboard1.png"));
        debugDraw(ime.getWindow().getWindow().getDecorView());
        unnamed.HardKeyboardHandler hk = (unnamed.HardKeyboardHandler) ime.viewManager.getKeyboardViewCallback();
        StringBuilder cands = new StringBuilder();
        for (int i = 0; i < hk.getCandidateLimit() && i < 10; i++) cands.append(hk.getCandidateText(i)).append(' ');
        System.out.println("DBG candidates " + hk.getCandidateLimit() + ": " + cands);
        System.out.println("DBG cursor " + Integer.toHexString(hk.getCandidateManager().getCursorPosition2()) + " preinput " + hk.getCandidateManager().isPreinputEnabled());
        tap(ime, "空格");
        System.out.println("typed space: editor \"" + editText.getText() + "\" input " + hk.getCandidateManager().getInputText());
        tap(ime, "删除");
        System.out.println("typed del: editor \"" + editText.getText() + "\" input " + hk.getCandidateManager().getInputText());
        tap(ime, "回车");
        System.out.println("typed enter: editor \"" + editText.getText() + "\" input " + hk.getCandidateManager().getInputText());
        System.out.println("screenshot: " + screenshot(ime.getWindow().getWindow().getDecorView(), "keyboard2.png"));
        printTree(ime.getWindow().getWindow().getDecorView(), "");
    }

    /** Touches the key with this label where the keyboard draws it, as a finger would. */
    public static void tap(FlyIME ime, String label) {
        LayoutData layout = ime.viewManager.getCandidateBar().getCurrentLayout().getLayoutData();
        float[] at = find(layout, label, 0, 0);
        if (at == null) {
            throw new IllegalArgumentException("no key " + label + " on the keyboard");
        }
        View window = ime.getWindow().getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        idle();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, at[0], at[1], 0));
        idle();
    }

    /** The centre of the key with this label, in the keyboard window; keys sit in their keyboard's box. */
    private static float[] find(Object item, String label, float left, float top) {
        if (item instanceof CandidateLayout) {
            CandidateLayout key = (CandidateLayout) item;
            if (key.getMainItem() != null && label.equals(key.getMainItem().getLabel())) {
                LayoutParams box = key.getLayoutParams();
                return new float[]{left + box.getExtraWidth() + box.getWidth() / 2, top + box.getExtraHeight() + box.getHeight() / 2};
            }
            return null;
        }
        List children = null;
        if (item instanceof LayoutData) {
            LayoutData layout = (LayoutData) item;
            children = Arrays.asList(layout.getStartItem(), layout.getEndItem());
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
                float[] at = child == null ? null : find(child, label, left, top);
                if (at != null) {
                    return at;
                }
            }
        }
        return null;
    }

    static void dumpData(Object item, String indent) {
        StringBuilder line = new StringBuilder(indent).append(item.getClass().getSimpleName());
        if (item instanceof unnamed.LayoutItem) {
            unnamed.LayoutItem li = (unnamed.LayoutItem) item;
            unnamed.LayoutParams p = li.getLayoutParams();
            line.append(' ').append(li.getName());
            if (p != null) line.append(" [").append(p.getExtraWidth()).append(',').append(p.getExtraHeight()).append(' ').append(p.getWidth()).append('x').append(p.getHeight()).append(']');
        }
        if (item instanceof unnamed.CandidateLayout && ((unnamed.CandidateLayout) item).getMainItem() != null) {
            line.append(" ").append(((unnamed.CandidateLayout) item).getMainItem().getLabel()).append(" ").append(((unnamed.CandidateLayout) item).getMainItem().getPriority());
        }
        System.out.println(line);
        java.util.List children = null;
        if (item instanceof com.iflytek.inputmethod.newui.entity.data.KeyboardData) children = ((com.iflytek.inputmethod.newui.entity.data.KeyboardData) item).getChildren();
        if (item instanceof com.iflytek.inputmethod.newui.entity.data.AreaData) children = ((com.iflytek.inputmethod.newui.entity.data.AreaData) item).getChildren();
        if (item instanceof unnamed.StyledArea) children = ((unnamed.StyledArea) item).getChildren();
        if (children != null) for (Object c : children) dumpData(c, indent + "  ");
    }

    static void debugDraw(View v) {
        if (v instanceof com.iflytek.inputmethod.newui.view.display.impl.NormalAreaView) {
            Object drawer = ReflectionHelpers.getField(v, "drawer");
            System.out.println("DBG view " + v + " drawer " + drawer);
            if (drawer != null) {
                Object host = ReflectionHelpers.getField(drawer, "host");
                System.out.println("DBG host " + host);
                if (host instanceof unnamed.BaseAreaView) {
                    unnamed.BaseAreaView a = (unnamed.BaseAreaView) host;
                    System.out.println("DBG items " + a.getHeight() + " rows " + a.getPaddingTop() + " style " + a.getStyleData() + " override " + ReflectionHelpers.getField(drawer, "styleOverride"));
                    for (int i = 0; i < a.getHeight(); i++) {
                        unnamed.TouchStateController k = a.getChildAt(i);
                        System.out.println("DBG  key " + i + " " + k + " pos " + k.getPosition().getExtraWidth() + "," + k.getPosition().getExtraHeight() + " " + k.getPosition().getWidth());
                        unnamed.CandidateLayout cl = (unnamed.CandidateLayout) ReflectionHelpers.getField(k, "inputData");
                        int st = (Integer) ReflectionHelpers.getField(k, "state");
                        com.iflytek.inputmethod.newui.entity.data.StyleData sd = cl.getStyle(st);
                        System.out.println("DBG   state " + st + " style " + sd + (sd == null ? "" : " img " + sd.getImagePath() + " drawable " + sd.getDrawable() + " bg " + Integer.toHexString(sd.getBgColor())) + " styleSet " + ReflectionHelpers.getField(k, "styleSet") + " items " + cl.getItems() + " layout " + cl.getLayoutParams().getWidth());
                        if (cl.getItems() != null) for (int j = 0; j < cl.getItems().size(); j++) {
                            unnamed.TextStyleData t = (unnamed.TextStyleData) cl.getItems().valueAt(j);
                            com.iflytek.inputmethod.newui.entity.data.StyleData ts = t.getStyle(st);
                            System.out.println("DBG    item " + t.getLabel() + " visible " + t.isVisible() + " size " + t.getTextSize() + " style " + ts + (ts == null ? "" : " color " + Integer.toHexString(ts.getTextColor()) + " drawable " + ts.getDrawable()) + " params " + t.getLayoutParams());
                        }
                        if (i > 1) break;
                    }
                }
            }
            if (v.getWidth() > 0) {
                Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                v.draw(new Canvas(b));
                java.util.Map<Integer, Integer> colors = new java.util.TreeMap<>();
                for (int x = 0; x < b.getWidth(); x += 3) for (int y = 0; y < b.getHeight(); y += 3) colors.merge(b.getPixel(x, y), 1, Integer::sum);
                System.out.println("DBG colors " + colors);
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) debugDraw(((ViewGroup) v).getChildAt(i));
    }

    /** Draws the view into a bitmap (Robolectric's native graphics) and saves it as PNG. */
    public static File screenshot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Prints the view tree, one view a line: class, id name, position and size, text. */
    public static void printTree(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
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
        Object li = ReflectionHelpers.getField(view, "mListenerInfo");
        if (li != null) line.append(" touch=").append((Object) ReflectionHelpers.getField(li, "mOnTouchListener"));
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Does what the system does when the program binds its own services: creates them and hands their binders. */
    public static void bindServices(Application app) {
        for (Class<? extends Service> type : new Class[]{ImeDecoderService.class, ImeAdapterService.class, PluginService.class}) {
            Intent intent = new Intent(app, type);
            Service service = Robolectric.buildService(type, intent).create().get();
            IBinder binder = service.onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
        }
    }

    /** Starts the keyboard service on the editor and shows its input view. */
    public static FlyIME startIme(EditText editText) {
        FlyIME ime = Robolectric.buildService(FlyIME.class).create().get();
        idle();
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.packageName = editText.getContext().getPackageName();
        InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
        // The system hands the keyboard its window token before it starts the input (attachToken);
        // Robolectric has no display area to attach the window context to, so the token is given
        // to the service and its window as attachToken does after that step.
        IBinder token = new Binder();
        ReflectionHelpers.setField(ime, "mToken", token);
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, token));
        method.startInput(editText.onCreateInputConnection(info), info);
        View input = ime.onCreateInputView();
        ime.setInputView(input);
        ime.showWindow(true);
        idle();
        return ime;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
