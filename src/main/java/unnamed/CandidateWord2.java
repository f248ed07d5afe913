package unnamed;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.ICandidateWord;

/**
 * A candidate that does not come from the keystroke engine (handwriting, cloud, prediction tips,
 * lists handed in): only its word and info bits.
 */
public final class CandidateWord2 implements ICandidateWord {
    /**
     * Null until setWord is called; info is 0 until setInfo is called.
     */
    private String word;
    private int info;

    @Override
    public final String getWord() {
        return word;
    }

    public final void setWord(String word) {
        this.word = word;
    }

    @Override
    public final int getInfo() {
        return info;
    }

    public final void setInfo(int info) {
        this.info = info;
    }
}
