package unnamed;

/**
 * Holds a pair of strings.
 */
public final class SkinPair
{

	public String first;
	public String second;

}//end SkinPair
