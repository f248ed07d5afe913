/*
 * Plain mutable holder for a candidate list, a count, a cursor position and two mode-state
 * collections, with enabled true by default.
 */
package unnamed;

import java.util.ArrayList;

public final class ComposingState {
    public ArrayList candidates;
    public int candidateCount;
    public int cursorPosition;
    public ModeStateCollection primaryCandidate;
    public ModeStateCollection secondaryCandidate;
    public boolean enabled = true;
}
