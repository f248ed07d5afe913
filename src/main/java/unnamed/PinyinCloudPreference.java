/*
 * Pinyin settings page that, on top of the base checkboxes, manages the cloud key list preference
 * and binds ImeAdapterService. initPreferences adds the cloud key's listener and binds the service
 * through AdapterServiceConnection, which stores the binder in adapterService. ResultHandler reads
 * that binder's readiness and calls showBindResult, which dismisses the dialog and toasts the
 * outcome. release undoes the binding and drops pending handler messages.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.adapter.ImeAdapterService;
import com.iflytek.util.DebugLog;

public final class PinyinCloudPreference extends AbstractSettingsPage {
    public static final String logTag;
    private AdapterServiceConnection adapterConnection;
    private ListPreference cloudKeyPreference;
    private boolean isServiceBound;

    Dialog dialog;
    AdapterHolder adapterService;
    private final int bindFlags = 1;
    /**
     * Assigned only after the base constructor has already run initPreferences, so that method
     * must not use this handler.
     */
    private Handler messageHandler = new ResultHandler(this);

    static {
        // Holds the simple name of the base class, used as the tag for every log line here.
        logTag = AbstractSettingsPage.class.getSimpleName();
    }

    public PinyinCloudPreference(PreferenceHost preferencesScreen, Context context) {
        super(preferencesScreen, context);
    }

    // Dismisses the dialog and reports whether the adapter service became ready.
    static void showBindResult(PinyinCloudPreference page, boolean success) {
        if (page.dialog != null) {
            page.dialog.dismiss();
        }
        String string;
        if (!success) {
            string = page.context.getString(ResourceIds.adapterFailedMessage);
        } else {
            ImeEnvironment.clearProxySettings().setKeyboardType(2);
            if (ImeEnvironment.clearProxySettings().isHardKeyboardSupported()) {
                ImeEnvironment.clearProxySettings().setCurrentName(ImeEnvironment.clearProxySettings().getSessionName());
            } else {
                ImeEnvironment.clearProxySettings().setCurrentName(page.context.getString(ResourceIds.defaultAdapterName));
            }
            string = page.context.getString(ResourceIds.adapterSuccessMessage);
        }
        Toast.makeText(page.context, string, 1).show();
    }

    @Override // unnamed.AbstractSettingsPage
    protected final void initPreferences() {
        // The base layout and checkbox lookups must run first so that the cloud key preference
        // exists on the screen. Flag 1 is Context.BIND_AUTO_CREATE.
        super.initPreferences();
        this.cloudKeyPreference = (ListPreference) this.preferenceScreen.findPreference(this.context.getString(ResourceIds.pinyinCloudKey));
        if (this.cloudKeyPreference != null) {
            this.cloudKeyPreference.setOnPreferenceChangeListener(this);
        }
        if (this.adapterConnection == null) {
            this.adapterConnection = new AdapterServiceConnection(this, (byte) 0);
        }
        Intent intent = new Intent(this.context, ImeAdapterService.class);
        this.isServiceBound = this.context.bindService(intent, this.adapterConnection, 1);
        DebugLog.i(logTag, "mIsBindService|mAdapterServiceConnection: " + this.isServiceBound + " " + this.adapterConnection);
    }

    @Override // unnamed.AbstractSettingsPage
    public final void loadValues() {
        super.loadValues();
        if (this.cloudKeyPreference != null) {
            // A stored -2 means the value is taken from BlcConfig, and any negative result is then
            // clamped to 0. Example: a stored -2 with a config value of -1 gives 0, so the list
            // selects the entry whose value is "0".
            int intValue = ((Integer) PreferenceHelper.themeStore.get("pinyin_cloud_key")).intValue();
            if (intValue == -2) {
                intValue = BlcConfig.getConfigValue("110018");
            }
            if (intValue < 0) {
                intValue = 0;
            }
            this.cloudKeyPreference.setValue(String.valueOf(intValue));
            // The summary is set from the entry that matches the value just set; an unmatched
            // value makes getEntry return null.
            this.cloudKeyPreference.setSummary(this.cloudKeyPreference.getEntry());
        }
    }

    @Override // unnamed.AbstractSettingsPage
    public final void saveValues() {
        super.saveValues();
        if (this.cloudKeyPreference != null) {
            // The list value must be a numeric string; parseInt throws on a null or non-numeric
            // value.
            int parseInt = Integer.parseInt(this.cloudKeyPreference.getValue());
            PreferenceHelper.themeStore.put("pinyin_cloud_key", Integer.valueOf(parseInt));
        }
    }

    @Override // unnamed.AbstractSettingsPage
    public final void release() {
        super.release();
        // Teardown order: dismiss any dialog, unbind once (the flag guards against a second
        // release), then drop queued message 1 so ResultHandler cannot show a result after
        // release.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        DebugLog.i(logTag, "mIsBindService|mAdapterServiceConnection: " + this.isServiceBound + " " + this.adapterConnection);
        if (this.isServiceBound && this.adapterConnection != null) {
            this.context.unbindService(this.adapterConnection);
            this.isServiceBound = false;
        }
        this.messageHandler.removeMessages(1);
    }

    @Override // unnamed.AbstractSettingsPage
    protected final void initLayout() {
        this.preferenceScreen.addPreferencesFromResource(DimenIds.pinyinSettings);
    }

    @Override // unnamed.AbstractSettingsPage, android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // The new value's entry becomes the summary only when the value is in the list; a missing
        // index or null entries leave the summary unchanged. The base call then handles the
        // capitalization dialog and accepts the change.
        if (preference == this.cloudKeyPreference && this.cloudKeyPreference.getValue() != obj) {
            int index = this.cloudKeyPreference.findIndexOfValue((String) obj);
            CharSequence[] entries = this.cloudKeyPreference.getEntries();
            CharSequence summary = index >= 0 && entries != null ? entries[index] : null;
            if (summary != null) {
                this.cloudKeyPreference.setSummary(summary);
            }
        }
        return super.onPreferenceChange(preference, obj);
    }
}
