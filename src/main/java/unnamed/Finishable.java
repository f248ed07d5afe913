/*
 * Declares one no-argument callback, onComplete, that returns nothing.
 */
package unnamed;

public interface Finishable {
    public abstract void onComplete();
}
