/*
 * A plain mutable pair of an int count and a float ratio, with no logic.
 */
package unnamed;

public final class IntFloatPair {

    public int count;
    public float ratio;
}
