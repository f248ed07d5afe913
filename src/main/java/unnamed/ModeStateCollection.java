/*
 * Group of mode states that can be parsed from text, merged, searched and copied.
 */
package unnamed;

public interface ModeStateCollection {

    void addAll(ModeStateCollection collection);

    boolean parse(String items);

    boolean contains(ModeState state);

    ModeState[] toArray();

    ModeState merge();

    ModeStateCollection copy();
}
