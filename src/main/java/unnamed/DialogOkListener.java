/*
 * Ends the tab view's flow when the dialog button is clicked, by calling onFinished on the
 * callback that AppRecommendTabView returns for the stored view.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.apprecommend.view.AppRecommendTabView;

public final class DialogOkListener implements DialogInterface.OnClickListener
{
	final AppRecommendTabView tabView;
	
	public DialogOkListener(AppRecommendTabView tabView)
	{
		this.tabView = tabView;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		AppRecommendTabView.getCallback(tabView).onFinished();
	}
}
