/*
 * Handwriting area inside the keyboard layout that hosts an `HcrView` and listens to the
 * recognizer. `applyData` styles and sizes the view, then registers this panel as the recognizer's
 * listener when one exists. `onTouchEvent` forwards touches to the view only after that, first
 * restoring the view size if the panel went idle. `onDetach` and `onHide` clear the stroke and
 * mark the panel idle. Results and errors are posted to `HcrPanelHandler`, which hands them to the
 * input context and resets the view on the handler's thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInputListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.display.HcrView;

import java.util.List;

public class HcrPanel extends BaseArea implements HcrInputListener {
    protected static final String TAG = HcrPanel.class.getSimpleName();
    protected HcrView hcrView;
    protected GestureHost inputContext;
    /**
     * True after `onDetach`; the next touch restores the view size from the layout params and
     * clears the flag.
     */
    private boolean isIdle;
    private HcrInput hcrInput;
    /**
     * Set only by `applyData` from whether a recognizer exists; touches are refused while false.
     */
    private boolean hcrReady;

    /**
     * A `Handler` made with no looper argument binds to the looper of the thread that constructs
     * the panel, so callbacks are delivered there.
     */
    private Handler messageHandler = new HcrPanelHandler(this);
    
    public HcrPanel(Context context, GestureHost inputContext) {
        this.context = context;
        this.inputContext = inputContext;
        hcrView = new HcrView(context, inputContext);
        // The writing view is also the area's render target, whose clip rect places the touches.
        areaView = hcrView;
        hcrInput = inputContext.getHcrInput();
    }

    @Override
    public final View getView() {
        return hcrView;
    }

    @Override
    public final void applyData(AreaData areaData, StyleDataGroup resolver, ModeListenerRegistrar registrar, boolean supportSkin) {
        super.applyData(areaData, resolver, registrar, supportSkin);
        // A fresh data set starts non-idle, so `onDetach` will clear strokes again afterwards.
        isIdle = false;
        StyleData hcrStyle = areaData.getPressedStyle();
        LayoutParams params = areaData.getLayoutParams();
        // Styling and sizing happen only when the area has a pressed style; otherwise the view
        // keeps its earlier size.
        if (hcrStyle != null) {
            HcrView view = hcrView;
            StyleSet styleSet = (StyleSet) view.createItem(resolver, areaData
                    .getPosition(), supportSkin);
            hcrView.renderStyle(hcrStyle, params, styleSet);
            hcrView.setViewSize((int) params.getWidth(), (int) params.getHeight());
            ImeEnvironment env = ImeEnvironment.getInstance();
            // Bounds the drawing to the screen width and the host's minimum height.
            hcrView.setMaxBounds(env.getScreenWidth(), inputContext.getMinHeight());
            hcrView.setDrawerSize((int) params.getWidth(), (int) params.getHeight());
        }

        if (hcrInput != null) {
            hcrReady = true;
            hcrInput.setHcrWorkListener(this);
        } else {
            hcrReady = false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (!hcrReady || hcrView == null) {
            return false;
        }

        if (isIdle) {
            LayoutParams layoutInfo = areaData.getLayoutParams();
            if (layoutInfo != null) {
                hcrView.setViewSize((int) layoutInfo.getWidth(), (int) layoutInfo.getHeight());
            }

            isIdle = false;
        }

        return hcrView.handleTouch(ev);
    }

    @Override
    public final void onHide() {
        onDetach();
    }

    @Override
    public final void onDetach() {
        if (!isIdle) {
            // Drops a queued result (what 1) so a stroke recognized before detaching is not
            // delivered afterwards.
            messageHandler.removeMessages(1);
            if (hcrView != null) {
                hcrView.clearStroke();
            }

            isIdle = true;
        }
    }

    @Override
    public void onError(int errorCode) {
        // Errors become message 2, which only resets the view.
        messageHandler.sendEmptyMessage(2);
    }

    @Override
    public void onFade(int[] arg0) {
    }

    @Override
    public void onHcrBegin() {
        if (hcrView != null) {
            hcrView.enableHcr();
        }
    }

    @Override
    public void onResult(List results, boolean success) {
        // Packs the result as what 1, with success in `arg1` as 1 or 0 and the list in `obj`, for
        // `HcrPanelHandler`.
        Message msg = messageHandler.obtainMessage();
        msg.what = 1;
        msg.arg1 = success ? 1 : 0;
        msg.obj = results;
        messageHandler.sendMessage(msg);
    }
}
