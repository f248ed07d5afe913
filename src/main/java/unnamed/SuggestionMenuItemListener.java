/*
 * Handles a tap in the suggestion menu list. An open outer dialog and the controller's menus are
 * closed first. Position 1 then tries AppUtils.launchActivity with a browsable view intent, aimed
 * at a fixed activity class in the package microMsgPkgName; when that returns false, a launch
 * failed toast is shown. Every other position launches the class that settingClassFinder returns
 * for SuggestionSettings.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.inputmethod.process.interfaces.SettingClassFinder;
import com.iflytek.util.DisplayUtils;

final class SuggestionMenuItemListener implements AdapterView.OnItemClickListener{
	SuggestionMenuItemListener(final SettingMenuClickListener outer, final String microMsgPkgName){
		this.outer = outer;
		this.microMsgPkgName = microMsgPkgName;
	}

	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Menus are closed only when the outer dialog exists.
		if(outer.dialog != null){
			outer.dialog.dismiss();
			outer.controller.dismissMenus();
		}

		switch(position){
		case 1:
			final String key = "http://weixin.qq.com/r/PLACEHOLDER_ACCOUNT_ID";
			final String[] categories = new String[]{Intent.CATEGORY_BROWSABLE};
			if(!AppUtils.launchActivity(outer.controller.context, microMsgPkgName, "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI",
					Intent.ACTION_VIEW, categories, key)){
				// The toast returned is stored back on the controller, which passes its previous
				// toast into the call.
				outer.controller.toast = DisplayUtils.showToastTip(
						outer.controller.context, outer.controller.toast, ResourceIds.launchFailedTip);
			}
			break;
		case 0:
			InputMenuController.launchSettingClass(outer.controller,
					SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingClassFinder.SettingType.SuggestionSettings));
			break;
		// Same action as position 0.
		default:
			InputMenuController.launchSettingClass(outer.controller,
					SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingClassFinder.SettingType.SuggestionSettings));
			break;
		}
	}
	
	
	final SettingMenuClickListener outer;
	final String microMsgPkgName;
}
