/*
 * Runs a scripted input-method tutorial: it hosts a live keyboard view from InputMethodController,
 * turns the demo text field into a display-only target, and plays pointer animations whose end
 * triggers synthetic touches or handler messages. The stage field records the active step, and
 * onAnimationEnd acts only for stages 2, 9 and 10, while other steps advance through GuideHandler
 * messages, GuideScriptTask and the speech prompt callbacks. Static accessors give outside code
 * read and write access to private state. onCreate saves the speech language preference and forces
 * it to 0, and onDestroy writes it back; any pause finishes the activity.
 */
package com.iflytek.inputmethod.setting.about;

import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.AudioPlayer;
import com.iflytek.util.DebugLog;
import com.iflytek.util.TelephoneMessageUtils;

import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;

import unnamed.AnimationListener;
import unnamed.ArrayRes;
import unnamed.GuideHandler;
import unnamed.GuideScriptTask;
import unnamed.GuideTouchListener;
import unnamed.HardKeyboardHandler;
import unnamed.ImeEnvironment;
import unnamed.InputMethodController;
import unnamed.InputStateController;
import unnamed.KeyboardModeSwitcher;
import unnamed.KeyboardViewCallback;
import unnamed.LayoutIds;
import unnamed.PlaybackStopTask;
import unnamed.PreferenceHelper;
import unnamed.RawIds;
import unnamed.ResourceIds;
import unnamed.ViewIds;

public class GuideActivity extends MiuiActivity implements
        AnimationListener,
        DialogInterface.OnDismissListener,
        AudioPlayer.OnMediaListener {
    /**
     * Touch coordinates in a 480-pixel-wide reference layout; onAnimationEnd multiplies both by
     * scale before dispatching, e.g. at scale 1.5 point A becomes (315.0, 34.5).
     */
    private static final int[] touchPointA = new int[] { 210, 23 };
    private static final int[] touchPointB = new int[] { 120, 23 };

    /**
     * Pointer path for the opening step in reference-layout pixels, paired by index with guideYs
     * into seven points from (270,138) to (210,18).
     */
    private static final int[] guideXs = {
            270, 260, 250, 240, 230, 220, 210
    };

    private static final int[] guideYs = {
            138, 120, 99, 90, 73, 36, 18
    };

    /**
     * Path for the handwriting step; its last two points repeat (100,34), and speechXs/speechYs
     * hold the same six values for the speech step.
     */
    private static final int[] hcrXs = {
            203, 170, 140, 120,
            100, 100
    };

    private static final int[] hcrYs = {
            199, 145, 89, 57,
            34, 34
    };

    private static final int[] speechXs = {
            203, 170, 140, 120,
            100, 100
    };

    private static final int[] speechYs = {
            199, 145, 89, 57,
            34, 34
    };

    private View guideView = null;

    private EditText inputField;

    private LinearLayout animationContainer;

    /**
     * The KeyboardModeSwitcher built in onCreate; it is also the key handler's decode listener and
     * the controller's state manager.
     */
    private InputStateController guideSession;

    private InputMethodController controller;

    private ImeEnvironment deviceInfo;

    private GuideHandler guideHandler;

    /**
     * Screen-pixel versions of the path arrays, filled in onCreate; on a 480-wide display they are
     * the static arrays themselves, so writing to them would change the shared constants.
     */
    private int[] scaledGuideXs;

    private int[] scaledGuideYs;

    private int[] scaledHcrXs;

    private int[] scaledHcrYs;

    private int[] scaledSpeechXs;

    private int[] scaledSpeechYs;

    /**
     * Created on the first showAnimationPopup call and reused by later calls.
     */
    private PopupWindow popupWindow;

    /**
     * Set only when playSpeechPrompt runs on one of the three checked device models; both media
     * callbacks cancel and clear it.
     */
    private Timer timer;

    /**
     * Current tutorial step read by onAnimationEnd; this class sets it to 2, 6, 7, 9 or 10.
     */
    private int stage;

    /**
     * Becomes true in onDestroy, after queued handler messages are dropped, and is exposed through
     * isDestroyed.
     */
    private boolean destroyed;

    private Random random = new Random();

    private TextView titleView;

    /**
     * Changed only through incrementCounter and resetCounter, read through getCounter.
     */
    private int counter;

    /**
     * Speech language value from before the guide forced it to 0; onDestroy puts it back.
     */
    private int savedLanguage;

    /**
     * Ratio of screen width to the 480-pixel reference width; 1.0 when the display is 480 wide.
     */
    private float scale = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        deviceInfo = ImeEnvironment.getInstance();
        guideHandler = new GuideHandler(this);
        // Stores true under "guide_show_key" as soon as the guide opens.
        PreferenceHelper.settingsStore.saveValue("guide_show_key", Boolean.valueOf(true), true);
        // The cast unboxes, so the store must already hold an Integer under this key.
        savedLanguage = (Integer) PreferenceHelper.themeStore.getValue("speech_language_key");
        PreferenceHelper.themeStore.put("speech_language_key", 0);

        // The controller comes first because the mode switcher and the hard-keyboard handler both
        // take it, and it then receives them back as its state manager and key handler.
        controller = new InputMethodController(this);
        guideSession = new KeyboardModeSwitcher(controller);
        KeyboardViewCallback keyHandler = new HardKeyboardHandler(controller);
        keyHandler.setDecodeListener(guideSession);

        controller.setStateManager(guideSession);
        controller.setKeyHandler(keyHandler);

        guideView = controller.createCandidateView();

        controller.beginSession();

        guideSession.commitComposing();
        controller.hidePopups();

        // Measuring here gives addAnimationView and showAnimationPopup the measured width and
        // height used to size each animation view.
        guideView.measure(deviceInfo.getScreenWidth(),
                deviceInfo.getScreenHeight());

        setContentView(LayoutIds.guideActivity);

        animationContainer = (LinearLayout) findViewById(ViewIds.animationContainer);
        ((LinearLayout) findViewById(ViewIds.keyboardContainer)).addView(guideView);

        titleView = (TextView) findViewById(ViewIds.guideTitle);

        // Focus, click, selection and long press are all turned off, and touches on the field go
        // to GuideTouchListener instead.
        inputField = (EditText) findViewById(ViewIds.guideInput);
        inputField.setFocusable(false);
        inputField.setClickable(false);
        inputField.setSelected(false);
        inputField.setLongClickable(false);
        inputField.setOnTouchListener(new GuideTouchListener(this));

        // At a display width of 480 the reference arrays are used as is; otherwise scale is
        // getScreenWidth()/480 and the int cast truncates each product, e.g. with a screen width
        // of 720 scale is 1.5 and guide Y 73 becomes 109 (from 109.5).
        if (deviceInfo.getDisplayMetricsWidth() == 480) {
            scaledGuideXs = guideXs;
            scaledGuideYs = guideYs;
            scaledHcrXs = hcrXs;
            scaledHcrYs = hcrYs;
            scaledSpeechXs = speechXs;
            scaledSpeechYs = speechYs;
            scale = 1.0f;
        } else {
            scale = ImeEnvironment.getInstance().getScreenWidth() / 480f;
            scaledGuideXs = new int[guideXs.length];
            for (int i = 0; i < guideXs.length; i++) {
                scaledGuideXs[i] = (int) (guideXs[i] * scale);
            }
            scaledGuideYs = new int[guideYs.length];
            for (int i = 0; i < guideYs.length; i++) {
                scaledGuideYs[i] = (int) (guideYs[i] * scale);
            }
            scaledHcrXs = new int[hcrXs.length];
            for (int i = 0; i < hcrXs.length; i++) {
                scaledHcrXs[i] = (int) (hcrXs[i] * scale);
            }
            scaledHcrYs = new int[hcrYs.length];
            for (int i = 0; i < hcrYs.length; i++) {
                scaledHcrYs[i] = (int) (hcrYs[i] * scale);
            }
            scaledSpeechXs = new int[speechXs.length];
            for (int i = 0; i < speechXs.length; i++) {
                scaledSpeechXs[i] = (int) (speechXs[i] * scale);
            }
            scaledSpeechYs = new int[speechYs.length];
            for (int i = 0; i < speechYs.length; i++) {
                scaledSpeechYs[i] = (int) (speechYs[i] * scale);
            }
        }
        // Enters stage 2 and starts the first pointer animation; when it ends, onAnimationEnd
        // presses touch point A.
        titleView.setText(ResourceIds.guideStartTitle);
        inputField.setText("");
        controller.beginSession();
        stage = 2;
        addAnimationView(scaledGuideXs, scaledGuideYs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued messages are dropped before the controller is released and nulled below, so none
        // of them runs against it afterwards.
        guideHandler.removeCallbacksAndMessages(null);
        destroyed = true;
        animationContainer.removeAllViews();
        AudioPlayer.getInstance().release();
        controller.hideCandidatesIfVisible();
        controller.releaseCandidateView();
        controller.isSpeechRunning();
        controller.dismissPopups();
        controller = null;
        int language = savedLanguage;
        // Restores the speech language value saved in onCreate.
        PreferenceHelper.themeStore.put("speech_language_key", language);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing a dialog that reports to this listener also ends the guide.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The guide cannot resume mid-script: any pause finishes the activity.
        finish();
    }

    /**
     * 添加动画效果容器
     */
    private void addAnimationView(int[] xys, int[] yys) {
        // Earlier animation views are not removed here; each call adds another view sized to the
        // measured keyboard view, with this activity as its listener.
        MyAnimationView myAnimationView = new MyAnimationView(this, xys, yys, this);
        myAnimationView.setLayoutParams(new LinearLayout.LayoutParams(
                guideView.getMeasuredWidth(), guideView.getMeasuredHeight()));
        animationContainer.addView(myAnimationView);
    }

    /**
     * Sets the step from outside the class and returns the value just set.
     */
    public static int setStage(GuideActivity activity, int stage) {
        activity.stage = stage;
        return stage;
    }

    public static EditText getInputField(GuideActivity activity) {
        return activity.inputField;
    }

    /**
     * Posts a synthetic touch event to the guide handler.
     */
    public static void sendTouchEvent(GuideActivity activity, int action, float x, float y) {
        // Down time and event time are both the current uptime; the event reaches the handler as
        // message 6 instead of being dispatched directly.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        Message message = new Message();
        message.what = 6;
        message.obj = event;
        activity.guideHandler.sendMessage(message);
    }

    /**
     * Shows the animation in a popup placed over the keyboard view.
     */
    public static void showAnimationPopup(GuideActivity activity, int[] xs, int[] ys) {
        // Configured once: full width, content height, input method not needed, no background, not
        // focusable or touchable outside, clipping off and no animation.
        if (activity.popupWindow == null) {
            activity.popupWindow = new PopupWindow(activity);
            activity.popupWindow.setWidth(-1);
            activity.popupWindow.setHeight(-2);
            activity.popupWindow.setInputMethodMode(2);
            activity.popupWindow.setBackgroundDrawable(null);
            activity.popupWindow.setFocusable(false);
            activity.popupWindow.setOutsideTouchable(false);
            activity.popupWindow.setClippingEnabled(false);
            activity.popupWindow.setAnimationStyle(0);
        }
        // Every call replaces the popup content with a fresh animation view.
        MyAnimationView view = new MyAnimationView(activity, xs, ys, activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(activity.guideView.getMeasuredWidth(),
                activity.guideView.getMeasuredHeight()));
        activity.popupWindow.setContentView(view);
        activity.popupWindow.update();
        // The negative y offset moves the popup up by the input view's height from its drop-down
        // position under guideView.
        activity.popupWindow.showAsDropDown(activity.guideView, 0, -activity.controller.getInputViewHeight());
    }

    /**
     * Splits a comma separated string into the given array.
     */
    public static void splitByComma(String text, String[] tokens) {
        // Tokens fill the array from index 0, so it needs a slot for every token or the loop
        // throws ArrayIndexOutOfBoundsException; slots past the last token keep their old values,
        // and empty fields are skipped, so "a,,b" yields two tokens.
        StringTokenizer tokenizer = new StringTokenizer(text, ",");
        int i = 0;
        while (tokenizer.hasMoreElements()) {
            tokens[i] = tokenizer.nextToken();
            i++;
        }
    }

    public static boolean isDestroyed(GuideActivity activity) {
        return activity.destroyed;
    }

    public static float getScale(GuideActivity activity) {
        return activity.scale;
    }

    public static GuideHandler getGuideHandler(GuideActivity activity) {
        return activity.guideHandler;
    }

    public static int getStage(GuideActivity activity) {
        return activity.stage;
    }

    /**
     * Stage 9 clears the text, resets the controller and animates along the handwriting path; the
     * animation's end presses touch point B.
     */
    public static void initHcrSwitchGuide(GuideActivity activity) {
        activity.controller.beginSession();
        activity.titleView.setText(ResourceIds.guideHcrSwitchTitle);
        activity.inputField.setText("");
        activity.controller.resetAll();
        activity.stage = 9;
        activity.addAnimationView(activity.scaledHcrXs, activity.scaledHcrYs);
    }

    /**
     * Stage 6 has no pointer animation; its script runs as a GuideScriptTask on the worker pool.
     */
    public static void initHcrGuideView(GuideActivity activity) {
        DebugLog.d("GuideActivity", "initHcrGuideView");
        activity.titleView.setText(ResourceIds.guideHcrTitle);
        activity.inputField.setText("");
        activity.controller.resetAll();
        activity.stage = 6;
        WorkThreadManager.executeTaskInPool(new GuideScriptTask(activity));
    }

    public static InputMethodController getController(GuideActivity activity) {
        return activity.controller;
    }

    public static void hcrGuideFinish(GuideActivity activity) {
        DebugLog.d("GuideActivity", "hcrGuideFinish");
        activity.controller.beginSession();
        // Shows the first entry of the result array with the cursor at its end, then enters stage
        // 7 and queues message 11 one second later.
        String text = activity.getResources().getStringArray(ArrayRes.guideHcrResults)[0];
        activity.inputField.setText(text);
        activity.inputField.setSelection(text.length());
        activity.stage = 7;
        activity.guideHandler.sendEmptyMessageDelayed(11, 1000L);
    }

    public static LinearLayout getAnimationContainer(GuideActivity activity) {
        return activity.animationContainer;
    }

    public static InputStateController getGuideSession(GuideActivity activity) {
        return activity.guideSession;
    }

    /**
     * Plays the speech prompt; on some devices a timer stands in for the completion callback.
     */
    public static void playSpeechPrompt(GuideActivity activity) {
        // The listener is set before start so completion or error reaches this activity; on the
        // three device models the checks pick out, a PlaybackStopTask is also scheduled for 4
        // seconds, and whichever media callback arrives cancels it.
        AudioPlayer.getInstance().setOnMediaListener(activity);
        AudioPlayer.getInstance().setDataSource(activity.getResources().openRawResourceFd(RawIds.guideSpeechPrompt));
        AudioPlayer.getInstance().start();
        if (TelephoneMessageUtils.isA3288() || TelephoneMessageUtils.isHTCG14Z710e() || TelephoneMessageUtils.isHTCG3()) {
            activity.timer = new Timer();
            activity.timer.schedule(new PlaybackStopTask(activity, (byte) 0), 4000L);
        }
    }

    public static Random getRandom(GuideActivity activity) {
        return activity.random;
    }

    public static int getCounter(GuideActivity activity) {
        return activity.counter;
    }

    /**
     * Returns the counter value before incrementing it.
     */
    public static int incrementCounter(GuideActivity activity) {
        return activity.counter++;
    }

    /**
     * Shows the speech result with the cursor at its end, stops speech input and queues message 11
     * after one second, leaving stage unchanged.
     */
    public static void speechGuideFinish(GuideActivity activity) {
        DebugLog.d("GuideActivity", "SpeechGuideFinish");
        String string = activity.getString(ResourceIds.guideSpeechResult);
        activity.inputField.setText(string);
        activity.inputField.setSelection(string.length());
        activity.guideSession.stopSpeechInput();
        activity.guideHandler.sendEmptyMessageDelayed(11, 1000L);
    }

    /**
     * Returns 0, the new counter value.
     */
    public static int resetCounter(GuideActivity activity) {
        activity.counter = 0;
        return 0;
    }

    public static int[] getScaledSpeechXs(GuideActivity activity) {
        return activity.scaledSpeechXs;
    }

    public static int[] getScaledSpeechYs(GuideActivity activity) {
        return activity.scaledSpeechYs;
    }

    public static PopupWindow getPopupWindow(GuideActivity activity) {
        return activity.popupWindow;
    }

    /**
     * Stage 10 waits half a second before message 11, half the delay used after the handwriting
     * and speech results.
     */
    public static void prepareFinalGuide(GuideActivity activity) {
        activity.controller.beginSession();
        activity.inputField.setText("");
        activity.stage = 10;
        activity.guideHandler.sendEmptyMessageDelayed(11, 500L);
    }

    @Override
    public final void onAnimationEnd() {
        DebugLog.d("GuideActivity", "onAnimationEnd");
        // Only stages 2, 9 and 10 act here; an animation ending in any other stage does nothing.
        switch (stage) {
        case 2:
            // Point A scaled to this screen, e.g. (210,23) at scale 1.0 stays (210.0, 23.0); the
            // down event goes straight to the controller, and message 1 follows 500 ms later.
            float touchAx = touchPointA[0] * scale;
            float touchAy = touchPointA[1] * scale;
            MotionEvent downEvent = MotionEvent.obtain(
                    SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_DOWN, touchAx, touchAy, 0);
            controller.dispatchTouch(downEvent);
            guideHandler.sendEmptyMessageDelayed(
                    1, 500L);
            break;
        case 10:
            guideHandler.sendEmptyMessage(10);
            break;
        case 9:
            // Stage 9 presses point B, (120,23) scaled, and queues message 8 after 500 ms.
            float touchBx = touchPointB[0] * scale;
            float touchBy = touchPointB[1] * scale;
            MotionEvent hideEvent = MotionEvent.obtain(
                    SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_DOWN, touchBx, touchBy, 0);
            controller.dispatchTouch(hideEvent);
            guideHandler.sendEmptyMessageDelayed(8, 500L);
            break;
        default:
            break;
        }

    }

    @Override
    public void onCompleted(MediaPlayer mp) {
        // Completion posts message 3 at once and cancels the fallback timer so its task does not
        // also run.
        guideHandler.sendEmptyMessage(3);

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        // An error still advances with message 3, but only after 4 seconds, the same span as the
        // fallback timer.
        guideHandler.sendEmptyMessageDelayed(3, 4000L);

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * Needs no action, since playSpeechPrompt starts playback directly.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
    }
}
