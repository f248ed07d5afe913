/*
 * Plain holder pairing a string with a float weight, both public fields.
 */
package unnamed;

public final class WeightedText {

    public float weight;
    public String text;

    public WeightedText(String s, float f) {
        text = s;
        weight = f;
    }
}
