/*
 * Ends the tab view's flow when the dialog is cancelled, by calling onFinished on the callback
 * that AppRecommendTabView returns for the stored view.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.apprecommend.view.AppRecommendTabView;

public final class DialogCancelListener implements DialogInterface.OnCancelListener
{
	final AppRecommendTabView tabView;
	
	public DialogCancelListener(AppRecommendTabView tabView)
	{
		this.tabView = tabView;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		AppRecommendTabView.getCallback(tabView).onFinished();
	}
}
