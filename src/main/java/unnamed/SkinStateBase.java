/*
 * An empty abstract layer over StateFlags; subclasses gain only its flag bits.
 */
package unnamed;

public abstract class SkinStateBase extends StateFlags {
}
