/*
 * Declares the calls a host offers for candidates: their text, width, selection state and count
 * limit, the offset and shown range, committing text for an index, and a long-press hook.
 */
package unnamed;

public interface CandidateHost {

    public abstract void setCandidateRange(int i, int j);

    public abstract boolean commitText(int i, String s);

    public abstract String getCandidateText(int i);

    public abstract boolean commitText2(int i, String s);

    public abstract int getCandidateWidth(int i);

    public abstract boolean isCandidateSelected(int i);

    public abstract boolean hasCandidates();

    public abstract int getCandidateLimit();

    public abstract int getCandidateOffset();

    /**
     * Handles the long press on the candidate that is being selected.
     */
    public abstract void handleLongPressSelection();
}
