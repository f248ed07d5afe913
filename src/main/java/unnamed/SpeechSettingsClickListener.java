/*
 * Click listener that opens the offline speech settings screen, whose activity class comes from
 * the shared SettingClassFinder, using the stored context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.inputmethod.newui.view.menu.speechref.SpeechRefView;
import com.iflytek.inputmethod.process.interfaces.SettingClassFinder;

/**
 * 离线语音设置跳转类。
 */
public final class SpeechSettingsClickListener implements View.OnClickListener {
	/**
	 * 宿主视图。
	 */
	final SpeechRefView view;
	final Context context;

	/**
	 * 构造函数。
	 */
	public SpeechSettingsClickListener(SpeechRefView out, Context context) {
		this.view = out;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(context,
				SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingClassFinder.SettingType.OfflineSpeechSettings));
		// NEW_TASK lets the start work from a context that is not an Activity; CLEAR_TOP with
		// SINGLE_TOP brings back an existing instance instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);

	}
}
