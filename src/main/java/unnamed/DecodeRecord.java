package unnamed;

/**
 * The text last committed, kept for the predictions that follow it. kind 0 means nothing is kept,
 * 1 that the predictions were asked for by spelling, 2 by the committed characters.
 */
public final class DecodeRecord {
    public int kind;
    public String text;
    public String spell;

    public static void setFields(DecodeRecord record, String text, String spell, boolean bySpelling) {
        record.text = text;
        record.spell = spell;
        // A null text always sets kind 0, whatever bySpelling says; spell is stored either way.
        record.kind = text == null ? 0 : (bySpelling ? 1 : 2);
    }
}
