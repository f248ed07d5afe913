/*
 * Turns request codes and setting types into what is needed to open a settings screen.
 * getSettingIntentWithFlag and getSettingIntent map integer codes to Intents, and getSettingClass
 * maps a SettingType to an Activity class. Most codes open WizardSettingActivity, choosing the tab
 * and child tab through extras; the rest open plugin, layout, expression or recommendation
 * screens. Every method returns null for a code or type it does not list, so callers must check
 * the result before starting an activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.process.interfaces.SettingClassFinder;
import com.iflytek.inputmethod.process.interfaces.SettingClassFinder.SettingType;
import com.iflytek.inputmethod.setting.SuggestionActivity;
import com.iflytek.inputmethod.setting.about.AboutActivity;
import com.iflytek.inputmethod.setting.about.GuideActivity;
import com.iflytek.inputmethod.setting.apprecommend.NewAppRecommendActivity;
import com.iflytek.inputmethod.setting.expression.ExpressionActivity;
import com.iflytek.inputmethod.setting.plugin.PluginActivity;
import com.iflytek.inputmethod.setting.plugin.PluginDefaultActivity;
import com.iflytek.inputmethod.setting.plugin.PluginDetailActivity;
import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivity;
import com.iflytek.inputmethod.setting.skin.layout.SettingLayoutActivity;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;
import com.iflytek.inputmethod.setting.speech.TrafficStatisticsActivity;
import com.iflytek.inputmethod.xiaomi.SettingsActivity;
import com.iflytek.inputmethod.xiaomi.WizardSettingActivity;

/**
 * 返回设置类的工厂，用来根据类型和情况返回应该打开的设置窗口
 *
 */
public final class SettingActivityFinder implements SettingClassFinder {


	/**
	 * Tab and child-tab pairs chosen here: -6 gives 0,-1; 1 and 7 give 0,0; -23 and 6 give 1,0; 2
	 * gives 1,1; -24 gives 2,-1.
	 */
	@Override
	public Intent getSettingIntentWithFlag(int what,
			Context context, boolean startStandAlone) {
		Intent intent = null;
		switch (what) {
			// Cases -37, -24, -23 and -6 set no Intent flags, which leaves task flags to the
			// caller, and always mark extra_launch_from_app false.
			case -37:
				intent = new Intent(context, WizardSettingActivity.class);
				// This is the only case whose tab comes from shared state, so it follows whatever
				// AppRecommendTabController.defaultTab holds at call time.
				intent.putExtra("extra_tab_index", AppRecommendTabController.defaultTab);
				intent.putExtra("extra_child_tab_index", -1);
				intent.putExtra("extra_launch_from_app", false);
				break;
			case -24:
				intent = new Intent(context, WizardSettingActivity.class);
				intent.putExtra("extra_tab_index", 2);
				intent.putExtra("extra_child_tab_index", -1);
				intent.putExtra("extra_launch_from_app", false);
				break;
			case -23:
				intent = new Intent(context, WizardSettingActivity.class);
				intent.putExtra("extra_tab_index", 1);
				intent.putExtra("extra_child_tab_index", 0);
				intent.putExtra("extra_launch_from_app", false);
				break;
			case -10:
			    // Opens the recommendation screen with no extras. NEW_TASK lets a non-Activity
			    // context start it, and CLEAR_TOP with SINGLE_TOP reuses an existing instance in
			    // the task instead of stacking a copy.
			    intent = new Intent(context,NewAppRecommendActivity.class);
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			    break;
			case -6:
				intent = new Intent(context, WizardSettingActivity.class);
				intent.putExtra("extra_tab_index", 0);
				intent.putExtra("extra_child_tab_index", -1);
				intent.putExtra("extra_launch_from_app", false);
				break;
			case 1:
			case 7:
				intent = new Intent(context, WizardSettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("extra_tab_index", 0);
				intent.putExtra("extra_child_tab_index", 0);
				// startStandAlone matters only for codes 1, 7, 2 and 6. When it is false,
				// extra_launch_from_app is left out entirely rather than set to true.
				if (startStandAlone) {
					intent.putExtra("extra_launch_from_app", false);
				}
				break;
			case 2:
				intent = new Intent(context, WizardSettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("extra_tab_index", 1);
				intent.putExtra("extra_child_tab_index", 1);
				if (startStandAlone) {
					intent.putExtra("extra_launch_from_app", false);
				}
				break;
			case 6:
				intent = new Intent(context, WizardSettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("extra_tab_index", 1);
				intent.putExtra("extra_child_tab_index", 0);
				if (startStandAlone) {
					intent.putExtra("extra_launch_from_app", false);
				}
				break;
			case 9:
				// Code 9 is the only case here with neither flags nor extras.
				intent = new Intent(context, SettingLayoutActivity.class);
				break;
			case 13:
				intent = new Intent(context, PluginSpeechActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				break;
			// 进入到插件首页
			case 16:
				intent = new Intent(context, PluginDefaultActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				break;
			//进入插件详情页
			case 17:
				intent = new Intent(context, PluginDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				break;
			// 表情符号
			case 2000:
				intent = new Intent(context, ExpressionActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				break;
			default:
				intent = null;
				break;
		}
		return intent;
	}

	@Override
	public Intent getSettingIntent(int what,
			Context context, String data) {
		Intent intent = null;
		switch (what) {
			// data is read only for -43, where it becomes the update description; every other code
			// ignores it.
			case -43:
				intent = new Intent(context, PluginSpeechActivity.class);
				intent.putExtra("extra_update", true);
				intent.putExtra("extra_update_desc", data);
				break;

			case -15:
				// None of these intents set flags. -15 opens the same tab pair as -23 and 6 in the
				// method above, while 1002 and 1009 give tab 0, child 1.
				intent = new Intent(context, WizardSettingActivity.class);
				intent.putExtra("extra_tab_index", 1);
				intent.putExtra("extra_child_tab_index", 0);
				intent.putExtra("extra_launch_from_app", false);
				break;

			case 1002:
			case 1009:
				intent = new Intent(context, WizardSettingActivity.class);
				intent.putExtra("extra_tab_index", 0);
				intent.putExtra("extra_child_tab_index", 1);
				intent.putExtra("extra_launch_from_app", false);
				break;

			case 1003:
				intent = new Intent(context, WizardSettingActivity.class);
				// Unlike the other wizard cases, 1003 puts no extra_child_tab_index.
				intent.putExtra("extra_tab_index", 2);
				intent.putExtra("extra_launch_from_app", false);
				break;

			default:
				intent = null;
				break;

		}
		return intent;
	}

	@Override
	public Class getSettingClass(SettingType type) {
		Class classType = null;
		// Switching on a null type throws NullPointerException, and an enum constant not listed
		// yields null.
		switch (type) {
			case EntrySettings:
				// Several classes here, such as SettingsActivity and AboutActivity, are reachable
				// only through this method, not through the integer codes above.
				classType = SettingsActivity.class;
				break;
			case LayoutSettings:
				classType = SettingLayoutActivity.class;
				break;
			case SkinDetailSettings:
				classType = ThemeClassifyDetailActivity.class;
				break;
			case ExpressionSetting:
				classType = ExpressionActivity.class;
				break;
			case SuggestionSettings:
				classType = SuggestionActivity.class;
				break;
			case OfflineSpeechSettings:
				classType = PluginSpeechActivity.class;
				break;
			case PluginDefaultSettings:
				classType = PluginDefaultActivity.class;
				break;
			case PluginSettings:
				classType = PluginActivity.class;
				break;
			case PluginDetailSettings:
				classType = PluginDetailActivity.class;
				break;
			case AboutSettings:
				classType = AboutActivity.class;
				break;
			case TrafficStatistics:
				classType = TrafficStatisticsActivity.class;
				break;
			case GuideSettings:
				classType = GuideActivity.class;
				break;

			default:
				classType = null;
				break;
		}


		return classType;
	}
}
