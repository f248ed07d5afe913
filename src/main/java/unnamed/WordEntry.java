/*
 * Word record with a frequency, a timestamp and a user-defined flag. It is ordered by timestamp
 * alone, so sorting puts the oldest entries first.
 */
package unnamed;

public final class WordEntry implements Comparable {
    private int frequency;
    private long timestamp;
    private boolean userDefined;
    private String word;

    /**
     * Stamps the current time and marks the word as not user-defined.
     */
    public WordEntry(String str, int i) {
        this.word = str;
        this.frequency = i;
        this.timestamp = System.currentTimeMillis();
        this.userDefined = false;
    }

    public WordEntry(String str, int i, long j, boolean z) {
        this.word = str;
        this.frequency = i;
        this.timestamp = j;
        this.userDefined = z;
    }

    /**
     * Same ordering as compareTo: word and frequency are ignored, so two entries with equal
     * timestamps compare as 0. Example: timestamp 100 against 200 gives -1.
     */
    public final int compareByTime(WordEntry entry) {
        if (this.timestamp > entry.timestamp) {
            return 1;
        }
        return this.timestamp < entry.timestamp ? -1 : 0;
    }

    public final String getWord() {
        return this.word;
    }

    public final void setFrequency(int i) {
        this.frequency = i;
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }

    public final void setUserDefined(boolean z) {
        this.userDefined = z;
    }

    public final int getFrequency() {
        return this.frequency;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        // The cast throws ClassCastException for arguments that are not a WordEntry. The
        // comparisons use no subtraction, so large time gaps cannot overflow.
        if (this.timestamp > ((WordEntry) obj).timestamp) {
            return 1;
        }
        return this.timestamp < ((WordEntry) obj).timestamp ? -1 : 0;
    }

    public final boolean isUserDefined() {
        return this.userDefined;
    }
}
