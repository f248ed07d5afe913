/*
 * Declares range start and end, plus per-index label and enabled queries.
 */
package unnamed;

public interface RangeSource {

    public abstract String getRangeLabel(int i);

    public abstract boolean isRangeEnabled(int i);

    public abstract int getRangeStart();

    public abstract int getRangeEnd();
}
