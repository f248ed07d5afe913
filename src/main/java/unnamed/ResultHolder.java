/*
 * Mutable pair of a value and a flag that tells whether that value is valid.
 */
package unnamed;

public final class ResultHolder {
    public Object value;
    public boolean valid;
}
