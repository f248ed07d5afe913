/*
 * Carries a resource collection, resource id and state value as public fields.
 */
package unnamed;

public final class ExpressionHolder
{

    public ModeStateCollection resource;
    public String resId;
    public int state;
    private boolean pending;

    public ExpressionHolder()
    {
        pending = false;
    }
}
