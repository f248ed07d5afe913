/*
 * Maps an int argument and a name to an int id.
 */
package unnamed;

public abstract interface IdResolver
{
	public abstract int resolveId(int arg, String name);
}
