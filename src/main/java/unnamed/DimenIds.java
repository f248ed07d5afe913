/*
 * Holds dimension ids and XML resource ids together in one class. The fifteen dimen_ fields are
 * literal ids sharing the 0x7F05 prefix, each named after its own value. The remaining fields copy
 * ids from the generated R.xml class when this class is initialized. No field is final, so none is
 * a compile-time constant, and any code can overwrite one at runtime.
 */
package unnamed;

public final class DimenIds {
    public static int dimen_7f050000 = 0x7F050000;
    public static int dimen_7f050001 = 0x7F050001;
    public static int dimen_7f050002 = 0x7F050002;
    public static int dimen_7f050003 = 0x7F050003;
    public static int dimen_7f050004 = 0x7F050004;
    public static int dimen_7f050005 = 0x7F050005;
    public static int dimen_7f050006 = 0x7F050006;
    public static int dimen_7f050007 = 0x7F050007;
    public static int dimen_7f050008 = 0x7F050008;
    public static int dimen_7f050009 = 0x7F050009;
    public static int dimen_7f05000a = 0x7F05000A;
    public static int dimen_7f05000b = 0x7F05000B;
    public static int dimen_7f05000c = 0x7F05000C;
    public static int dimen_7f05000d = 0x7F05000D;
    public static int dimen_7f05000e = 0x7F05000E;
    /**
     * From here on the ids point at XML resources, not dimensions. Static initializers run top to
     * bottom, so these are assigned after the literal fields above.
     */
    public static int aboutSettings = R.xml.about_settings;
    public static int channelId = R.xml.channel_id;
    public static int e = R.xml.e;
    public static int fuzzyPinyinSettings = R.xml.fuzzy_pinyin_settings;
    public static int handwrite_settings = R.xml.handwrite_settings;
    public static int personalVoiceSettings = R.xml.personal_voice_settings;
    public static int pinyinSettings = R.xml.pinyin_settings;
    public static int serverUrls = R.xml.server_urls;
    public static int settings = R.xml.settings;
    public static int trafficStatsSettings = R.xml.traffic_stats_settings;
    public static int userCenterLoggedIn = R.xml.user_center_logged_in;
    public static int userCenterLoggedOut = R.xml.user_center_logged_out;
}
