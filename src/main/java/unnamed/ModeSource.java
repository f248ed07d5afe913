/*
 * Declares mode queries for name, id, active and alternate state, and layout type, plus a reset.
 */
package unnamed;

public interface ModeSource {

    public abstract String getModeName();

    public abstract boolean isModeActive();

    public abstract int getModeId();

    public abstract boolean isAlternateMode();

    public abstract byte getLayoutType();

    public abstract void resetMode();
}
