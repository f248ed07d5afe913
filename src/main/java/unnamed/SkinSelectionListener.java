/*
 * Single-method callback that SkinGridAdapter stores through setCallback.
 */
package unnamed;

public interface SkinSelectionListener {
    void onSelectionChanged();
}
