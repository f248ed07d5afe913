/*
 * Holds the values cached for one skin name, which BitmapSkinAdapter passes to loadBitmap when it
 * decodes that skin's preview.
 */
package unnamed;

final class BitmapCacheEntry
{
	final BitmapSkinAdapter owner;
	String path;//位图数据路径
	int flags;//整型标识符
	String name;
	boolean flagged;

	BitmapCacheEntry(final BitmapSkinAdapter adapter)
	{
		this.owner = adapter;
	}//BitmapCacheEntry

}//end BitmapCacheEntry
