/*
 * Defines the bit masks stored in skin flag ints and two single-bit tests. Most getters return bit
 * 0 combined with one other bit, so a test such as (flag & mask) == mask needs both bits.
 * getFlagInner is bit 12 alone, and getFlagCombined has more than two bits. isBitSet20 tests bit 5
 * and isBitSet400 tests bit 10.
 */
package unnamed;

/**
 * 皮肤标识符
 */
public final class SkinFlags
{

	public static int SKIN_FLAG_LOCAL = 1 << 20;
	public static int SKIN_FLAG_SHARED = 1 << 21;
	public static int SKIN_FLAG_DEFAULT = 1 << 0;
	/**
	 * Zero, so OR-ing it into a mask changes nothing.
	 */
	public static int SKIN_FLAG_NONE = 0 << 0;

	public static int getAppliedFlag()
	{
		int flag = SKIN_FLAG_DEFAULT | (1 << 5);
		return flag;
	}//end getAppliedFlag

	public static boolean isBitSet20(int flags)
	{
		return (flags & 1 << 5) != 0;
	}//end isBitSet20

	public static int getFlagLayout()
	{
		int flag = SKIN_FLAG_DEFAULT | (1 << 4);
		return flag;
	}//end getFlagLayout

	public static boolean isBitSet400(int flags)
	{
		return (flags & (1 << 10)) != 0;
	}//end isBitSet400

	public static int getFlagCustom()
	{
		int flag = SKIN_FLAG_DEFAULT | (1 << 6);
		return flag;
	}//end getFlagCustom

	public static int getFlagOverlay()
	{
		int flag = SKIN_FLAG_DEFAULT | (1 << 8);
		return flag;
	}//end getFlagOverlay

	public static int getFlagReplace()
	{
		int flag = SKIN_FLAG_DEFAULT | (1 << 10);
		return flag;
	}//end getFlagReplace

	public static int getFlagPreview()
	{
		int flag = SKIN_FLAG_DEFAULT | (1 << 12);
		// Shares bit 12 with getFlagInner, so an item carrying this flag also passes the inner
		// test.
		return flag;
	}//end getFlagPreview

	public static int getFlagDownloaded()
	{
		int flag = SKIN_FLAG_DEFAULT | (1 << 13);
		return flag;
	}//end getFlagDownloaded

	public static int getFlagInstalled()
	{
		int flag = SKIN_FLAG_DEFAULT | (1 << 14);
		return flag;
	}//end getFlagInstalled

	public static int getFlagInner()
	{
		int flag = SKIN_FLAG_NONE | (1 << 12);
		return flag;
	}//end getFlagInner

	public static int getFlagCombined()
	{
		// Bit 5 appears twice, and the value is bits 0, 5 and 7, which is 161.
		final int flag = SKIN_FLAG_DEFAULT | (1 << 5) | ((1 << 7) | (1 << 5));
		return flag;
	}//end getFlagCombined

}//end SkinFlags
