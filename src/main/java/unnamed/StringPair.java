package unnamed;

/**
 * Two mutable strings with no pairing rules of their own.
 */
public class StringPair {
    public String first;
    public String second;
}
