/*
 * Touching the guide's input field sets its input type to 0, which is TYPE_NULL, and returns false
 * so the view still handles the touch itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.setting.about.GuideActivity;

public final class GuideTouchListener implements View.OnTouchListener {
    final GuideActivity activity;

    public GuideTouchListener(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        GuideActivity.getInputField(this.activity).setInputType(0);
        return false;
    }
}
