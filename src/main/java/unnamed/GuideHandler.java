/*
 * Runs the guide activity's timed stages as a chain of messages on one handler. Each case does one
 * step and usually posts the next: 1 leads to 2, 3 to 4 to 5, and 8 to 9. Cases 6, 7, 10 and 11
 * are single actions posted from elsewhere. The activity is held weakly, and every message is
 * dropped once it is gone. Cases 5 and 9 share the activity's counter as a polling tick count.
 */
package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.iflytek.inputmethod.setting.about.GuideActivity;
import com.iflytek.util.DialogBuilder;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public final class GuideHandler extends Handler {
    /**
     * Held weakly so queued delayed messages do not keep a finished activity alive.
     */
    private WeakReference activityRef;

    public GuideHandler(GuideActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        GuideActivity activity = (GuideActivity) this.activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 1:
                    GuideActivity.getAnimationContainer(activity).removeAllViews();
                    GuideActivity.getController(activity).refreshInput();
                    GuideActivity.getGuideSession(activity).setState((byte) 1);
                    GuideActivity.playSpeechPrompt(activity);
                    // Starts the input level loop that case 3 stops.
                    sendEmptyMessage(2);
                    return;
                case 2:
                    // nextInt(5) gives a level from 0 to 4, refreshed every 100 ms until
                    // removeMessages(2) runs.
                    GuideActivity.getController(activity).setInputLevel(GuideActivity.getRandom(activity).nextInt(5));
                    sendEmptyMessageDelayed(2, 100);
                    return;
                case 3:
                    GuideActivity.setStage(activity,5);
                    // Stops the level loop; PlaybackStopTask sends 3 when it stops audio that is
                    // still playing.
                    removeMessages(2);
                    sendEmptyMessageDelayed(4, 1000);
                    return;
                case 4:
                    GuideActivity.getAnimationContainer(activity).removeAllViews();
                    GuideActivity.getController(activity).updateInputView();
                    GuideActivity.getGuideSession(activity).setState((byte) 2);
                    sendEmptyMessage(5);
                    return;
                case 5:
                    // Polls every 100 ms. Starting from 0, the counter passes 10 on the twelfth
                    // run, about 1.1 s after the first, and then the speech guide finishes.
                    if (GuideActivity.getCounter(activity) > 10) {
                        GuideActivity.speechGuideFinish(activity);
                        // Reset because the case 9 loop reads the same counter.
                        GuideActivity.resetCounter(activity);
                        return;
                    }
                    sendEmptyMessageDelayed(5, 100);
                    GuideActivity.incrementCounter(activity);
                    return;
                case 6:
                    // obj must be a MotionEvent.
                    GuideActivity.getController(activity).dispatchTouchUp((MotionEvent) msg.obj);
                    return;
                case 7:
                    // GuideScriptTask posts this 500 ms after it finishes replaying its touch
                    // script.
                    List recordList = Arrays.asList(activity.getResources().getStringArray(StringArrays.hcr_guide_candidates));
                    GuideActivity.getController(activity).setCandidates(recordList);
                    GuideActivity.hcrGuideFinish(activity);
                    return;
                case 8:
                    GuideActivity.getAnimationContainer(activity).removeAllViews();
                    GuideActivity.getController(activity).resetAll();
                    GuideActivity.getController(activity).refreshInput();
                    sendEmptyMessage(9);
                    return;
                case 9:
                    if (GuideActivity.getCounter(activity) > 10) {
                        // Uses the same 100 ms counter polling as case 5, ending in stage 10 and
                        // the popup.
                        GuideActivity.setStage(activity,10);
                        GuideActivity.showAnimationPopup(activity, GuideActivity.getScaledSpeechXs(activity), GuideActivity.getScaledSpeechYs(activity));
                        GuideActivity.resetCounter(activity);
                        return;
                    }
                    sendEmptyMessageDelayed(9, 100);
                    GuideActivity.incrementCounter(activity);
                    return;
                case 10:
                    // The popup may not exist, so it is dismissed only when present.
                    if (GuideActivity.getPopupWindow(activity) != null) {
                        GuideActivity.getPopupWindow(activity).dismiss();
                    }
                    GuideActivity.getController(activity).updateInputView();
                    GuideActivity.prepareFinalGuide(activity);
                    return;
                case 11:
                    // Stages 2 and 5 pick the next guide by skin. Theme id 1 on a ThemeInfo2 skin
                    // leads to the switch guide; anything else, including no skin, leads to the
                    // hcr guide view.
                    if (GuideActivity.getStage(activity) == 2 || GuideActivity.getStage(activity) == 5) {
                        boolean isSpeechSkin = false;
                        // The skin manager singleton is created on first use here.
                        if (SkinManager2.instance == null) {
                            SkinManager2.instance = new SkinManager2();
                        }
                        ThemeData themeData = SkinManager2.instance.getCurrentSkinInfo();
                        if (themeData != null && (themeData instanceof ThemeInfo2) && ((ThemeInfo2) themeData).themeId == 1) {
                            isSpeechSkin = true;
                        }
                        if (isSpeechSkin) {
                            GuideActivity.initHcrSwitchGuide(activity);
                            return;
                        } else {
                            GuideActivity.initHcrGuideView(activity);
                            return;
                        }
                    } else if (GuideActivity.getStage(activity) == 6 || GuideActivity.getStage(activity) == 7) {
                        GuideActivity.initHcrSwitchGuide(activity);
                        return;
                    } else {
                        // Any other stage asks before leaving. The dialog's button finishes the
                        // activity through DialogExitListener, and the activity also receives the
                        // dismiss.
                        Dialog exitDialog = DialogBuilder.createAlertDialog(activity, activity.getString(Strings.guide_exit_title), activity.getString(Strings.guide_exit_message), new DialogExitListener(this, activity), activity.getString(Strings.guide_exit_button));
                        exitDialog.setOnDismissListener(activity);
                        exitDialog.show();
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
