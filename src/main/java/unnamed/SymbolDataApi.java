/*
 * Adds to DrawableProvider a way to get symbol style data by orientation.
 */
package unnamed;

public abstract interface SymbolDataApi extends DrawableProvider
{
    public abstract StyleDataGroup getSymbolData(boolean flag);
}
