/*
 * Routes the choice made in the contact option dialog for one candidate.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.process.impl.DecodeHelperImpl.CandidateLongPressHandleStatus;

final class OptionClickListener implements DialogInterface.OnClickListener
{
	final ContactSelectionHandler owner;
	final int position;
	final String queryStr;
	
	
	OptionClickListener(ContactSelectionHandler owner, int position, String queryStr) {
		this.owner = owner;
		this.position = position;
		this.queryStr = queryStr;
	}


	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// which is the list index: 0 deletes the candidate through the callback and 1 searches
		// contacts for the query text.
		if (ContactSelectionHandler.optionDelete == which) {
			owner.callback.handleLongPress(position, queryStr, CandidateLongPressHandleStatus.Delete);
		} else if (ContactSelectionHandler.optionQuery == which) {
			owner.lookupContact(position, queryStr);
		}
	}
	
}
