/*
 * Shows a popup balloon of a key's alternative labels and tracks which balloon item the finger
 * selects. show keeps the balloon layout and builds the selectable content view. handleTouch lays
 * out the touched key's labels, sizes and places the popup, and starts selection. onTouch forwards
 * later touches, and dismissAfter returns the chosen name and schedules closing. handleTouch needs
 * show to have run first, since it uses contentView and balloonData without null checks.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.util.TimerPopupWindow;

/**
 * 气泡显示控制类
 *
 */
public final class BalloonPopupController extends BalloonHandler {

    /** 气泡显示控制对象 */
    private SelectableBalloonArea contentView;
    private BalloonLayout balloonData;

    public BalloonPopupController(TimerPopupWindow popupWindow, InputHost controller) {
        super(popupWindow, controller);
    }

    @Override
    public String dismissAfter(long delay) {
        String text = null;
        // When the popup is not visible or the view was never built, nothing is dismissed and null
        // is returned.
        if (popupWindow.isShowing() && null != contentView) {
            TouchStateController item = contentView.getSelectedItem();
            if (null != item) {
                text = item.getCurrentKeyInfo().getName();
            }
            popupWindow.delayedDismiss(delay);
            contentView.releaseSelection();
        }
        return text;
    }

    @Override
    public void show(BalloonData data, StyleDataGroup type,
                     boolean isExtra) {
        super.show(data, type, isExtra);
        // A BalloonData that is not a BalloonLayout throws ClassCastException here. The view gets
        // data only on the first call; later calls just replace balloonData, which handleTouch
        // lays out again.
        balloonData = (BalloonLayout) data;
        if (contentView == null) {
            contentView = new SelectableBalloonArea(context, inputController
                    .getKeyboardViewCallback());
            balloonData.layoutBalloon();
            contentView.applyData(balloonData.getArea(), type,
                    null, isExtra);
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        boolean response = false;
        // Touches are consumed only while the popup shows, and update() follows each one so the
        // window reflects the view.
        if (popupWindow.isShowing() && null != contentView) {
            contentView.onTouchEvent(event);
            popupWindow.update();
            response = true;
        }
        return response;
    }

    @Override
    public boolean handleTouch(TouchStateController itemView, MotionEvent event,
                               int rowIndex, boolean isExtraKeyboardState) {
        boolean isSuccess = false;
        SkinIconInfo keyInfo = itemView.getCurrentKeyInfo().getDrawableData();
        String[] labels = keyInfo.getLabels();

        // Null or empty labels show no balloon and make the method return false.
        if (null != labels && labels.length != 0) {
            balloonData.setLabels(labels, keyInfo.getLevel());
            balloonData.layoutBalloon();

            contentView.rebuildItems(isExtraKeyboardState);

            View view = contentView.getView();
            if (null != view) {
                // The content view is swapped only when it differs, and a showing popup is
                // dismissed first.
                if (popupWindow.getContentView() != view) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    popupWindow.setContentView(view);
                }
                LayoutParams layoutParams = contentView.getPosition();
                //弹出气泡大小是气泡的大小
                int width = (int) layoutParams.getWidth();
                int height = (int) layoutParams.getHeight();

                popupWindow.setWidth(width);
                popupWindow.setHeight(height);
                BalloonPositionHelper.positionBalloon(popupWindow, itemView
                        .getPosition(), balloonData, 0, location);

                contentView.beginSelection(event, balloonData.getIndex());
                //显示气泡之前释放语音显示的资源
                inputController.releaseSpeechResources();
                popupWindow.delayedShow(0, location, width, height);
                isSuccess = true;
            }
        }
        return isSuccess;
    }
}
