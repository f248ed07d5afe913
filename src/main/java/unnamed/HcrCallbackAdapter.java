/*
 * Supplies handwriting recognition settings from the theme preference store, server config values
 * and network state. The main decision is getHcrEngineMode. It returns mode 3 or mode 1 depending
 * on a config switch, the platform build, the user's cloud setting and the connection type.
 */
package unnamed;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.inputmethod.xiaomi.AppPlatform;
import com.iflytek.util.system.ApnManager;

final class HcrCallbackAdapter implements HcrCallback {
    final DecoderCallbacks owner;

    HcrCallbackAdapter(DecoderCallbacks owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final AppConfig getAppConfig() {
        return owner.networkHelper.getAppConfig();
    }

    /**
     * @return 1:traditional 0:simplified
     */
    @Override
    public final int getCodeConvertType() {
        // A stored true gives 1 and false gives 0.
        return ((Boolean) PreferenceHelper.themeStore.getSetting(
                "setting_traditional_chinese")).booleanValue() ? 1 : 0;
    }

    @Override
    public final int getHcrEngineMode() {
        // Mode 3 is possible only when config 030003 equals 1. Any other value returns 1 at once.
        if (BlcConfig.getConfigValue("030003") == 1) {
            // On platform builds the cloud setting is skipped. Mode 3 then needs both Wi-Fi and
            // the user experience setting; otherwise the result is 1.
            if (AppPlatform.isPlatformBuild()) {
                if (ImeEnvironment.clearProxySettings().isWifiNetworkType(owner.context)) {
                    if (((Boolean) PreferenceHelper.themeStore.getSetting(
                            "setting_user_experence")).booleanValue()) {
                        return 3;
                    }
                }

                return 1;
            }

            int handwriteCloudSetting = ((Integer) PreferenceHelper.themeStore.getSetting(
                    "handwrite_cloud_key")).intValue();
            // A stored -1 means the user never chose, so the server default from key 110002 is
            // used instead.
            if (handwriteCloudSetting == -1) {
                handwriteCloudSetting = BlcConfig.getConfigValue("110002");
            }

            // Setting 1 gives mode 3 only on Wi-Fi. Otherwise setting 2 gives mode 3 on any
            // available connection whose APN is not WAP. For example, setting 2 on mobile data
            // with a normal APN returns 3, and the same on a WAP APN returns 1.
            if (handwriteCloudSetting != 1
                    || !owner.networkHelper.isWifiNetworkType(owner.context)) {
                handwriteCloudSetting = ((Integer) PreferenceHelper.themeStore.getSetting(
                        "handwrite_cloud_key")).intValue();
                if (handwriteCloudSetting == -1) {
                    handwriteCloudSetting = BlcConfig.getConfigValue("110002");
                }

                if (handwriteCloudSetting != 2 || (new ApnManager(owner.context)).isWapApn()
                        || !owner.networkHelper.isNetworkAvailable(owner.context)) {
                    return 1;
                }
            }

            return 3;

        } else {
            return 1;
        }
    }

    @Override
    public final boolean getNetHcrComposeFlag() {
        return true;
    }

    @Override
    public final boolean isGestureEnable() {
        return ((Boolean) PreferenceHelper.themeStore.getSetting("gesture_setting")).booleanValue();
    }
}
