/*
 * Callback contract for page selection changes and for entering or leaving edit mode.
 */
package unnamed;

public interface ExpressionStateListener {
    void onPageStateChanged(int selected);
    void onEditModeChanged(boolean isEdit);
}
