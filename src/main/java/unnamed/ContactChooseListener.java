/*
 * Handles the contact picked in the chooser dialog and hands the resulting text to the input
 * handler, first removing the spoken query that is still before the cursor so it is not
 * duplicated.
 */
package unnamed;

import android.text.TextUtils;
import android.view.inputmethod.InputConnection;

import com.iflytek.util.DialogBuilder;

final class ContactChooseListener implements DialogBuilder.OnContactChooseListener {
	final ContactSelectionHandler owner;
	final boolean directSelection;
	final String queryStr;
	
	
	ContactChooseListener(ContactSelectionHandler owner, boolean directSelection, String queryStr) {
		this.owner = owner;
		this.directSelection = directSelection;
		this.queryStr = queryStr;
	}

	@Override
	public final void onChoose(String result) {
		owner.inputHandler.onSpeechError();

		// Example: queryStr "Ann" with direct selection turns result "Mobile:555" into "Ann
		// Mobile:555"; with "Ann" before the cursor that result starts with the query, so it is
		// trimmed to " Mobile:555" and the typed query stays.
		if (TextUtils.isEmpty(result) == false) {
			if (directSelection) {
				result = queryStr + " " + result;
			}

			int length = queryStr.length();

			InputConnection conn = owner.inputHandler.getInputConnection();

			// At most length characters come back, so a shorter text still matches when it is the
			// tail of the query.
			CharSequence iOldText = conn.getTextBeforeCursor(length, 0);
			// the query text is still before the cursor: replace it or drop it from the result
			if (!TextUtils.isEmpty(iOldText) && queryStr.endsWith(iOldText.toString())) {
				if(result.startsWith(queryStr)==false){
					conn.deleteSurroundingText(length, 0);
				}else{
					result = result.substring(length);
				}
				
			}

			owner.inputHandler.showToast(result);
		}
	}
}
