/*
 * Handles the answer to a confirmation dialog for switching keyboard layout. On the positive
 * button it shows a toast if the layout is marked not replaceable, then applies the layout anyway
 * through the activity's skin service with type 16 and refreshes the layout list.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.skin.layout.SettingLayoutActivity;
import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingLayoutData;

/*
 * This class implements DialogInterface.OnClickListener.
 */
public final class LayoutConfirmListener implements DialogInterface.OnClickListener
{

	final SettingLayoutActivity activity;
	final BaseSkinData skinData;

	public LayoutConfirmListener(final SettingLayoutActivity activity, final BaseSkinData item)
	{
		this.activity = activity;
		this.skinData = item;
	}//LayoutConfirmListener

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (which == DialogInterface.BUTTON_POSITIVE)
		{//用户确认切换
			if (!((SettingLayoutData) skinData).isReplaceable())
			{
				activity.showToast(activity.getString(ResourceIds.tipLayoutNotReplaceable));
			}//end if
			// The resource id is used first and the skin name is the fallback, the same key used
			// for type 16 lookups in the adapters.
			String skinPath = skinData.getResId();
			if (skinPath == null)
			{
				skinPath = skinData.getSkinName();
			}//end if
			SettingLayoutActivity.getSkinService(activity).setCurrentSkin(skinPath, 16);
			SettingLayoutActivity.refreshLayouts(activity);
		}//end if
	}//end onClick

}//end LayoutConfirmListener
