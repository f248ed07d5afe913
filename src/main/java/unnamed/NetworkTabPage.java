/*
 * A BaseSmsListPage fixed to category key "9999", the key SmsDialogController also uses, with
 * fallback titles from ArrayRes.Y.
 */
package unnamed;

import android.content.Context;

public final class NetworkTabPage extends BaseSmsListPage {

	public NetworkTabPage(Context context, SpeechUiCallback callback) {
		super(context, callback);
	}

	@Override
	public final int getPageType() {
		return 5;
	}

	@Override
	protected final String getCategoryKey() {
		return "9999";
	}

	@Override
	protected final String[] getTitles() {
		return context.getResources().getStringArray(ArrayRes.Y);
	}

}
