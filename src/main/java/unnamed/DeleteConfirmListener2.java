/*
 * Confirms deletion of a candidate when no contact matched the spoken query.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.process.impl.DecodeHelperImpl.CandidateLongPressHandleStatus;

final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	final ContactSelectionHandler owner;
	final int position;
	final String queryStr;
	
	DeleteConfirmListener2(ContactSelectionHandler owner,int position, String queryStr) {
		this.owner = owner;
		this.position = position;
		this.queryStr = queryStr;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// -1 is DialogInterface.BUTTON_POSITIVE; any other button does nothing here.
		if (-1 == which)
			owner.callback.handleLongPress(position, queryStr, CandidateLongPressHandleStatus.Delete);
	}
}
