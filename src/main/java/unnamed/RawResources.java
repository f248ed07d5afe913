package unnamed;

/**
 * Raw resource ids of the files the decoder engine opens.
 */
public final class RawResources {
    /**
     * Not final fields, so each use reads the current id rather than an inlined copy.
     */
    public static int customPhrase = R.raw.custom_phrase;
    public static int pinyinMap = R.raw.pinyin_map;
    public static int strokeMap = R.raw.stroke_map;
    public static int symbols = R.raw.symbols;
}
