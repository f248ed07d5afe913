package unnamed;

/**
 * Raw resource ids.
 */
public final class RawIds {
    /**
     * Not final, so callers read the id at run time instead of an inlined copy.
     */
    public static int guideSpeechPrompt = R.raw.guide_speech_prompt;
}
