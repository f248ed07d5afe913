package unnamed;

/**
 * Base of the adapter data (hard keyboard, settings): the device the data was loaded for.
 */
public class StringPair {
    public String deviceName;
    public String deviceId;
}
