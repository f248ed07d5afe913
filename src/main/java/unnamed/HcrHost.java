/*
 * Declares the host calls for Hcr input: passing touch events and stroke segments, setting a
 * stroke list, starting, stopping, committing and clearing, plus state queries and access to the
 * HcrInput.
 */
package unnamed;

import android.view.MotionEvent;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;

import java.util.List;

public interface HcrHost {

    public abstract void onStrokeSegment(int i, int j, int k);

    public abstract void setStrokes(List list, boolean flag);

    public abstract void onHcrTouch(MotionEvent motionevent);

    public abstract boolean isHcrEnabled();

    public abstract boolean isRecognizing();

    public abstract HcrInput getHcrInput();

    public abstract boolean isWriting();

    public abstract boolean isInputEmpty();

    public abstract boolean isHostInputActive();

    public abstract void clearHcr();

    public abstract void commitHcr();

    public abstract void startHcr();

    public abstract void stopHcr();
}
