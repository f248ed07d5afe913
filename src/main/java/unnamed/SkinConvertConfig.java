/*
 * Holds the skin conversion folder path, built once from SKIN_DIR when the class loads.
 */
package unnamed;

public final class SkinConvertConfig {
    public static final String skinConvertDir;

    static {
        skinConvertDir = SkinPaths2.SKIN_DIR + "/skinConvert/it/";
    }
}
