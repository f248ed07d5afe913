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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.inputmethod.adapter.ImeAdapterService;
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
import java.io.FileOutputStream;

import standin.LocalServer;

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
        System.out.println("dialogs: wizard " + ShadowDialog.getShownDialogs());
        printTree(ime.getWindow().getWindow().getDecorView(), "");
        com.iflytek.inputmethod.newui.entity.data.LayoutData ld = ime.viewManager.getCandidateBar().getCurrentLayout().getLayoutData();
        dumpData(ld, ""); dumpData(ld.getStartItem(), " "); dumpData(ld.getEndItem(), " ");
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
