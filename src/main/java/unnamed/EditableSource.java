/*
 * Declares a single boolean query, isAvailable, with no arguments.
 */
package unnamed;

public interface EditableSource {

    public abstract boolean isAvailable();
}
