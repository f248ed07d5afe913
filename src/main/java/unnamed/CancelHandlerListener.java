/*
 * Cancelling the dialog removes any pending message with what 3 from the outer listener's
 * controller handler, so that message is never delivered.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelHandlerListener implements android.content.DialogInterface.OnCancelListener{
	CancelHandlerListener(final SettingMenuClickListener outer){
		this.outer = outer;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		outer.controller.handler.removeMessages(3);
	}
	
	
	final SettingMenuClickListener outer;
}
