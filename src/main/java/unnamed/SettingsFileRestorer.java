package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.util.DialogBuilder;
import com.iflytek.util.system.SharedPreferencesImpl;

import java.io.File;

/**
 * 配置文件恢复
 */
public final class SettingsFileRestorer
{
	/**
	 * Context
	 */
	Context context;

	/**
	 * 设置文件
	 */
	File settingsFile;
	
    /**
     * 配置文件
     */
    private SharedPreferences preferences;
    
	/**
	 * 配置文件恢复
	 * @param context Context
	 * @param path  配置文件路径
	 */
	public SettingsFileRestorer(Context context, String path) {
		this.context = context;
		this.settingsFile = new File(path);
		// Preferences are read straight from the given file rather than the app's default store.
		this.preferences = new SharedPreferencesImpl(this.context, this.settingsFile);
	}
    
	/**
	 * 恢复结果提示
	 * @param context	Context
	 * @param succeeded	是否成功
	 */
	static void showRestoreResult(Context context, boolean succeeded) {
		DialogBuilder.createAlertDialog(context, context.getString(ResourceIds.settings_restore_title),
        		succeeded ? context.getString(ResourceIds.settings_restore_success) : context.getString(ResourceIds.settings_restore_failed))
        		.show();
	}
    
	/**
	 * 应用配置文件
	 */
	final void applySettingsFile() {
        // The change listener is detached during import so the bulk import does not fire it for
        // each value, then reattached.
        PreferenceHelper.themeStore.unregisterOnSharedPreferenceChangeListener(PreferenceHelper.settingsListener);
        PreferenceHelper.themeStore.syncFromPreferences(this.context, this.preferences);
        PreferenceHelper.themeStore.registerOnSharedPreferenceChangeListener(PreferenceHelper.settingsListener);
		
		// The downloaded file is removed after a successful import.
		this.settingsFile.delete();
		
		showRestoreResult(this.context, true);
	}
	
    /**
     * 比较版本号后恢复配置文件
     * @param currVerCode 当前版本号
     */
	public final void confirmRestore(int currVerCode) {
		int currentVersionCode = currVerCode;
		// Read from the restore file, 0 when it has none; the restore is only questioned when the
		// stored version is newer than the running one.
		int versionCodeInFile = this.preferences.getInt("setting_last_version", 0);
		
		// A newer stored version asks the user first; an equal or older one is applied at once.
		if (versionCodeInFile > currentVersionCode) {
			DialogBuilder.createDecisionDialog(this.context, this.context.getString(ResourceIds.settings_version_title), this.context
					.getString(ResourceIds.settings_version_message),
					new RestoreDecisionListener(this), this.context.getString(ResourceIds.dialog_positive), this.context.getString(ResourceIds.dialog_negative))
					.show();
		} else {
			applySettingsFile();
		}
		
	}

}
