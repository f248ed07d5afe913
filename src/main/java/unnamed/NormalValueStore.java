/*
 * Value store held in one public static instance field.
 */
package unnamed;

public final class NormalValueStore extends AbstractValueStore
{
    public static NormalValueStore instance;
}
