/*
 * Base class for map resolvers; it adds nothing to MapResolver.
 */
package unnamed;

public abstract class AbstractMapResolver implements MapResolver
{
}
