/*
 * Timer task for the guide's speech step. If audio is still playing when it fires, it stops
 * playback and posts message 3, which ends the level animation and moves to the next stage;
 * otherwise it only logs.
 */
package unnamed;

import com.iflytek.inputmethod.setting.about.GuideActivity;
import com.iflytek.util.AudioPlayer;
import com.iflytek.util.DebugLog;

import java.util.TimerTask;

public final class PlaybackStopTask extends TimerTask {
    final GuideActivity activity;

    private PlaybackStopTask(GuideActivity activity) {
        this.activity = activity;
    }

    public PlaybackStopTask(GuideActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void run() {
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
            GuideActivity.getGuideHandler(this.activity).sendEmptyMessage(3);
            DebugLog.d("GuideActivity", "RecordTask run");
            return;
        }
        DebugLog.d("GuideActivity", "AudioPlayer finish ok");
    }
}
