/*
 * Declares the editing calls a host accepts: setting or committing text, words, candidates and
 * phrases, sending key codes, moving the cursor or selection, and queries on locks, keys and
 * composing text.
 */
package unnamed;

public interface InputController {
    public abstract boolean setText(String text, boolean selectedState);

    public abstract boolean commitText(String text, int cursorPosition);

    public abstract boolean setWords(String[] words);

    public abstract void setEditAction(ExpressionItem expressionitem);

    /**
     * Callers in this code pass key code -18 with a null keySpec.
     */
    public abstract boolean commitKey(int keyCode, LayoutParams keySpec);

    public abstract boolean setCandidate(ModeState modestate);

    public abstract void setPhrase(StateToggle statetoggle);

    public abstract boolean selectRange(int a, int b);

    public abstract boolean insertText(int position, String value);

    public abstract boolean moveCursor(int a, int b);

    public abstract boolean isKeyLocked(int i);

    public abstract boolean hasKey(int i);

    public abstract boolean isInputLocked();

    public abstract String getComposingText();

    public abstract void removeCandidate(int index);

    /**
     * Commits text with no cursor move after it.
     */
    public abstract boolean commitText(String text);
}
