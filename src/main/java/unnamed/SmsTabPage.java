/*
 * A BaseSmsListPage for one category chosen by id, using that id as its string key for requests
 * and SmsDatabase, and holding a title that can be changed after construction.
 */
package unnamed;

import android.content.Context;

public final class SmsTabPage extends BaseSmsListPage {
	private int categoryId;
	
	private String title;

	public SmsTabPage(Context context, int catId, String catName, SpeechUiCallback callback) {
		super(context, callback);
		categoryId = catId;
		title = catName;
	}

	public final void setTitle(String title2) {
		title = title2;
	}

	@Override
	public final int getPageType() {
		return 8;
	}

	@Override
	protected final String getCategoryKey() {
		// Category 12 becomes key "12".
		return String.valueOf(categoryId);
	}

	@Override
	protected final String[] getTitles() {
		return context.getResources().getStringArray(ArrayRes.Y);
	}
	
	public final String getTitle() {
		return title;
	}

}
