/*
 * Shows dialogs and starts activities on behalf of the input method, keeping the last shown dialog
 * in a field.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.Window;
import android.view.WindowManager;

public final class DialogLauncher implements SpeechDialogShower {
	
	public IBinder token;
	
	public Dialog dialog;	
	
	
	@Override
	public final void showDialog(Context context, Dialog dialog) {
		// With a window token set, the dialog is attached to that window as an
		// application-attached dialog; without one it is shown with its default window settings.
		if (token != null) {
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.token = token;
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			window.setAttributes(lp);
		}
		dialog.show();
		
		this.dialog = dialog;
	}
	
	
	@Override
	public final void launchActivity(Context context, Class targetClass) {
		Intent intent = new Intent(context, targetClass);
		// The flags are distinct single bits, so adding them equals or-ing them; a new task is
		// needed when starting from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
