/*
 * Floats a `ComposingView` just above an anchor view while the input session is composing.
 * `handleUpdateFlags` drives it: flag 0x2 shows or dismisses the popup depending on whether the
 * selection end is positive, and 0x2000 only tries to show it. `showIfReady` dismisses the popup
 * when nothing is being composed. It returns silently until an offset provider, a shown anchor and
 * a live window token are present. It then measures and places the popup on first show, and later
 * calls go through `repositionIfMoved`. `setAnchorView` and `setOffsetProvider` must be called
 * before anything can appear.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.iflytek.inputmethod.newui.view.display.ComposingView;

public final class ComposingPopup extends PopupWindow {
    private TextInputSource inputSession;
    private ComposingView composingView;
    private ViewStyle anchorOffsets;
    private View anchorView;
    private int[] anchorLocation;
    private NightModeOverlay footerHelper;
    private RelativeLayout contentLayout;

    public ComposingPopup(Context context, TextInputSource session) {
        super(context);
        // Not touchable, not clipped to the screen and without a background drawable, so the popup
        // only displays text and can extend past screen edges.
        setTouchable(false);
        setClippingEnabled(false);
        setBackgroundDrawable(null);
        super.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // Holds the anchor's last window position; `repositionIfMoved` compares against it to skip
        // needless updates.
        anchorLocation = new int[2];
        inputSession = session;
        composingView = new ComposingView(context);
        composingView.setTextSource(session);
        contentLayout = new RelativeLayout(context);
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(composingView);
        setContentView(contentLayout);
        // The overlay is built over the same layout that holds the composing view, so both are
        // hidden and shown together in `updateVisibility`.
        footerHelper = new NightModeOverlay(context, contentLayout);
    }

    private void showIfReady() {
        if (!inputSession.isComposing()) {
            dismiss();
            return;
        }

        boolean ready;
        // Every check must pass before showing: offsets set, anchor set and shown, and an alive
        // window token. Showing against a dead token would fail.
        if (anchorOffsets == null) {
            ready = false;
        } else if (anchorView == null) {
            ready = false;
        } else if (!anchorView.isShown()) {
            ready = false;
        } else {
            IBinder token = anchorView.getWindowToken();
            ready = token == null ? false : token.isBinderAlive();
        }
        // Nothing retries here; the next flag update or refresh calls this again.
        if (!ready) {
            return;
        }

        if (!isShowing()) {
            composingView.refreshLayout();
            int popupHeight = composingView.getMeasuredHeight();
            // A zero measured height means there is nothing to draw, so the popup stays hidden.
            if (popupHeight > 0) {
                setWidth(composingView.getMeasuredWidth());
                setHeight(popupHeight);
                anchorView.getLocationInWindow(anchorLocation);
                int popupX = anchorLocation[0];
                // Places the popup's bottom at the anchor's top, e.g. an anchor at (40, 600) and a
                // height of 50 give (40, 550) before the layout's extra width and height are
                // added.
                int popupY = anchorLocation[1] - popupHeight;
                if (anchorOffsets != null) {
                    LayoutParams layoutInfo = anchorOffsets.getLayout();
                    if (layoutInfo != null) {
                        popupX = (int) (popupX + layoutInfo.getExtraWidth());
                        popupY = (int) (popupY + layoutInfo.getExtraHeight());
                    }
                }
                showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, popupX, popupY);
                updateVisibility();
            }
        } else {
            repositionIfMoved();
        }
    }

    /**
     * Moves or resizes the shown popup only when the anchor's window position or the last
     * measured size has changed. Visibility is refreshed on every call.
     */
    private void repositionIfMoved() {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int width = composingView.getMeasuredWidth();
        int height = composingView.getMeasuredHeight();
        if (anchorLocation[0] != location[0] || anchorLocation[1] != location[1]
                || width != getWidth() || height != getHeight()) {
            anchorLocation[0] = location[0];
            anchorLocation[1] = location[1];
            int x = anchorLocation[0];
            int y = anchorLocation[1] - height;
            if (anchorOffsets != null) {
                LayoutParams layoutInfo = anchorOffsets.getLayout();
                if (layoutInfo != null) {
                    x = (int) (x + layoutInfo.getExtraWidth());
                    y = (int) (y + layoutInfo.getExtraHeight());
                }
            }
            update(x, y, width, height);
        }

        updateVisibility();
    }

    private void updateVisibility() {
        // A positive selection end shows the composing view and sizes the overlay to its measured
        // width and height; otherwise both are set to GONE.
        if (inputSession.getSelectionEnd() > 0) {
            footerHelper.updateNightOverlay(composingView.measureWidth(), composingView.getMeasuredHeight());
            if (footerHelper.overlayView != null) {
                footerHelper.overlayView.setVisibility(View.VISIBLE);
            }
            composingView.setVisibility(View.VISIBLE);
            composingView.invalidate();
        } else {
            if (footerHelper.overlayView != null) {
                footerHelper.overlayView.setVisibility(View.GONE);
            }
            composingView.setVisibility(View.GONE);
        }
    }

    /**
     * Re-measures and repositions only a popup that is already showing; it never opens one.
     */
    public final void refresh() {
        if (isShowing()) {
            composingView.refreshLayout();
            repositionIfMoved();
        }
    }

    public final void handleUpdateFlags(int flags) {
        // Flag 0x2 is checked first, so when both bits are set the 0x2000 branch is skipped.
        if ((flags & 0x2) != 0) {
            if (inputSession.getSelectionEnd() > 0) {
                showIfReady();
            } else {
                dismiss();
            }
        } else if ((flags & 0x2000) != 0) {
            showIfReady();
        }
    }

    public final void setAnchorView(View view) {
        anchorView = view;
    }

    public final void setOffsetProvider(ViewStyle offsetProvider) {
        anchorOffsets = offsetProvider;
        // The same style provider also sets the composing view's appearance and the offsets used
        // for placement.
        composingView.applyStyle(offsetProvider);
    }
}
