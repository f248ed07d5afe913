package unnamed;

/**
 * Xml resource ids read by the decoder.
 */
public final class XmlResources {
    public static int fuzzyKeyMap = R.xml.fuzzy_key_map;
}
