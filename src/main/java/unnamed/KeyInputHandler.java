package unnamed;

/**
 * Feeds typed keys into the candidate manager's composition. Callers decide which keys go to the
 * decoder; a key that the decoder does not take is reported back so the caller can commit it
 * itself.
 */
public final class KeyInputHandler {
    final InputHost host;
    final CandidateManager decoder;
    /**
     * The input state of the keyboard the keys come from.
     */
    public InputStateController callback;

    public KeyInputHandler(InputHost host, CandidateManager decoder) {
        this.host = host;
        this.decoder = decoder;
    }

    /**
     * @param keyCode the character typed, 39 for the syllable separator
     * @param sequence the letters the key stands for (a 9-key key), or null for the key itself
     * @return true when the decoder took the key
     */
    public final boolean handleInput(int keyCode, String sequence) {
        // The cast keeps only the low 16 bits, so a code point above 0xFFFF does not reach the
        // decoder intact.
        return decoder.acceptsInput((char) keyCode, sequence);
    }
}
