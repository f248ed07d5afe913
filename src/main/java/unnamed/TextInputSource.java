/*
 * Declares read access to text, cursor, caret and selection bounds and composing state, plus a
 * setter for pre-input support.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.LayoutData$PreinputTextSupport;

public interface TextInputSource {
    public abstract String getText();

    public abstract int getCursorPosition();

    public abstract int getSelectionStart();

    public abstract int getSelectionEnd();

    public abstract int getCaretPosition();

    public abstract void setPreinputSupport(LayoutData$PreinputTextSupport preinputtextsupport);

    public abstract boolean isComposing();
}
