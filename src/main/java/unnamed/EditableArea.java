/*
 * Contract for an editable text area in the area tree. It exposes its text view, text, text size,
 * cursor position and line height, moves by distance or key direction, toggles editing, and takes
 * an InputHandler and a change listener. onStart, onStop, onFocus, onBlur and onReset mark its
 * lifecycle and focus changes.
 */
package unnamed;

import android.view.View;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

public interface EditableArea extends LayoutArea {
    View getTextView();

    void moveBy(OnKeyActionListener.Direction direction, int distance);

    void setOnChangeListener(LayoutInfoProvider layoutManagerHelper);

    void setAlpha(int alpha);

    boolean handleKeyMove(ModeState keyModeSwitcher,
                          OnKeyActionListener.Direction direction, boolean shortenDistance);

    void setInputHandler(InputHandler editTouchDelegate);

    String getText();

    void setEditable(boolean editable);

    boolean isCursorAt(int start);

    void onReset();

    void onStart();

    void onStop();

    void onFocus();

    void onBlur();

    float getTextSize();

    float getCursorX();

    float getCursorY();

    float getLineHeight();
}
