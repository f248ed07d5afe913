/*
 * Callback that SmsTabSwitcher uses to report the id and title of a clicked category.
 */
package unnamed;

public interface SmsTabListener {
	public void onCategoryClick(int catId, String catName);
}
