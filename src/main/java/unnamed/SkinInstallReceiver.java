/*
 * Handles install-complete and enable-skin broadcasts, plus theme-change broadcasts, on behalf of
 * a SettingSkinDataService. For install types 1 and 7, a nonzero error code or result shows a
 * failure toast through the service's UI helper. Otherwise, a foreground install whose check
 * returns true only shows a notice. Any other install applies the file and makes each theme
 * listener refresh, with a success toast for foreground installs. A theme_has_changed action,
 * matched ignoring case, only triggers the listener refresh.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;

/**
 * 皮肤安装完成及主题变化广播处理
 */
public final class SkinInstallReceiver extends BroadcastReceiver
{
	final SettingSkinDataService service;

	public SkinInstallReceiver(SettingSkinDataService service)
	{
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Intents without an action are dropped.
		if (null == action)
			return;

		if (action.equals("com.iflytek.inputmethod.action.install_complete")
				|| action.equals("com.iflytek.inputmethod.action.enable_skin_start"))
		{
			int errorCode;
			int result;
			int installType;
			String filePath;
			boolean isForeground;
			// Missing extras default to 0 for error and result, so an intent without them counts
			// as success; install type defaults to -1, which no case handles.
			errorCode = intent.getIntExtra("error_code", 0);
			result = intent.getIntExtra("install_result", 0);
			installType = intent.getIntExtra("install_type", -1);
			filePath = intent.getStringExtra("file_path");
			intent.getStringExtra("url");
			isForeground = intent.getBooleanExtra("foreground", false);

			// Only install types 1 and 7 act; any other type ends without effect.
			switch (installType)
			{
				case 1:
				case 7:
				{
					if (errorCode != 0 || result != 0)
					{
						SkinController uiHelper = SettingSkinDataService.getUiHelper(service);
						int resid;

						resid = R.string.exist_install_skin_failed_tips;
						String message = uiHelper.context.getString(resid);
						// The toast returned is kept on the helper and passed into the next
						// showToastTip call.
						uiHelper.toast = DisplayUtils.showToastTip(uiHelper.context, uiHelper.toast, message);
						return;
					}

					//前台安装且检查回调返回true时只提示，不应用
					if (isForeground && SettingSkinDataService.getCheckCallback(service).check())
					{
						SkinController uiHelper = SettingSkinDataService.getUiHelper(service);
						int resid;

						resid = R.string.exist_recorder_skininstalled_tips;
						String message = uiHelper.context.getString(resid);
						uiHelper.toast = DisplayUtils.showToastTip(uiHelper.context, uiHelper.toast, message);
					}
					else
					{
						// The file path, foreground flag and type go to the service to apply;
						// listeners are notified after this call returns.
						SettingSkinDataService.applySkinFile(service, filePath, isForeground,installType);

						ArrayList list = SettingSkinDataService.getThemeListeners(service);
						if (list != null && !list.isEmpty())
						{
							for (int i=0;i<list.size();++i)
							{
								SkinChangeListener2 listener = (SkinChangeListener2)list.get(i);
								PreferenceHelper.settingsStore.getSetting("theme_id");
								listener.onThemeRefresh();
							}

							// The success toast is nested inside the listener check, so it appears
							// only when at least one theme listener exists.
							if (isForeground)
							{
								SkinController uiHelper = SettingSkinDataService.getUiHelper(service);
								int resid;

								resid = R.string.exist_install_skin_success_tips;
								String message = uiHelper.context.getString(resid);
								uiHelper.toast = DisplayUtils.showToastTip(uiHelper.context, uiHelper.toast, message);
							}
						}
					}

					break;
				}
				default:
					break;
			}
		}
		else if (action.equalsIgnoreCase("theme_has_changed"))
		{
			// Theme changes from elsewhere refresh the listeners without any toast.
			ArrayList list = SettingSkinDataService.getThemeListeners(service);
			if (list != null && !list.isEmpty())
			{
				for (int i=0;i<list.size();++i)
				{
					SkinChangeListener2 listener = (SkinChangeListener2)list.get(i);
					PreferenceHelper.settingsStore.getSetting("theme_id");
					listener.onThemeRefresh();
				}
			}
		}
	}
}
