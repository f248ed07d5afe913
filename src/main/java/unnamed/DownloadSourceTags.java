/*
 * String values naming download sources (ad, message, recommend banner, hot word, normal), plus a
 * delimiter string.
 */
package unnamed;

public final class DownloadSourceTags {
    public static String DELIMITER = "!@#";
    public static String FROM_AD = "from_ad";
    public static String FROM_MESSAGE = "from_message";
    public static String FROM_RECOMMEND_BANNER = "from_recommend_banner";
    public static String FROM_RECOMMEND_HOT_WORD = "from_recommend_hot_word";
    public static String FROM_RECOMMEND_NORMAL = "from_recommend_normal";
}
