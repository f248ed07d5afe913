/*
 * Replays a recorded handwriting script from assets as touch events on a worker thread, then hands
 * control back to the guide handler with message 7.
 */
package unnamed;

import com.iflytek.inputmethod.setting.about.GuideActivity;
import com.iflytek.thread.WorkTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class GuideScriptTask extends WorkTask {
    final GuideActivity activity;

    public GuideScriptTask(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        try {
            // Each line is expected in the form action,x,y, and splitByComma fills the three
            // fields.
            BufferedReader reader = new BufferedReader(new InputStreamReader(this.activity.getResources().getAssets().open("hcr_480x800.txt")), 8192);
            String[] record = new String[3];
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                int action = 0;
                try {
                    // The 35 ms sleep per line paces playback; an interrupt only shortens that one
                    // pause.
                    Thread.sleep(35);
                } catch (InterruptedException e) {
                }
                // Checked on each line, so replay stops once the activity is destroyed and message
                // 7 is never posted.
                if (GuideActivity.isDestroyed(this.activity)) {
                    return;
                }
                GuideActivity.splitByComma(line, record);
                // The codes match MotionEvent's ACTION_DOWN 0, ACTION_UP 1 and ACTION_MOVE 2; an
                // unknown word stays 0.
                if (record[0].equalsIgnoreCase("down")) {
                    action = 0;
                } else if (record[0].equalsIgnoreCase("move")) {
                    action = 2;
                } else if (record[0].equalsIgnoreCase("up")) {
                    action = 1;
                }
                // Coordinates are scaled: "move,120,340" at scale 1.5 sends action 2 at 180, 510.
                GuideActivity.sendTouchEvent(this.activity, action, Float.parseFloat(record[1]) * GuideActivity.getScale(this.activity), Float.parseFloat(record[2]) * GuideActivity.getScale(this.activity));
            }
            if (GuideActivity.getGuideHandler(this.activity) != null) {
                GuideActivity.getGuideHandler(this.activity).sendEmptyMessageDelayed(7, 500);
            }
        } catch (IOException e) {
        }
    }
}
