package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.xiaomi.AppPlatform;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.system.BaseEnvironment;
import com.iflytek.util.system.SDCardHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Process-wide settings singleton holding screen metrics, hard keyboard state and the lazily built
 * AppConfig used for server operations.
 */
public class AppConfig2 extends BaseEnvironment {
    /**
     * Built once at class load from the external storage root, so a later storage change is not
     * picked up.
     */
    public static final String imeDir = SDCardHelper.getExternalStorageDirectory() + File.separator + "iFlyIME" + File.separator;
    public static final String imageCacheDir = imeDir + "imagecache" + File.separator;
    /**
     * Where SkinUtils.createUserTheme builds the user's own theme package.
     */
    public static final String CUSTOM_THEME_DIR = SkinPaths2.SKIN_DIR + "user_define";
    private static AppConfig2 instance;
    private AppConfig appConfig;
    private Context context;
    private OperationHandler listener;
    private int keyboardType;
    private String sessionKey;
    private String currentName;
    private boolean hardKeyboardEnabled;
    private boolean isSmallScreen;
    private double screenDiagonal;
    private double screenDiagonalDp;
    private HardKeyboardQuery session;
    /**
     * Negative means "not yet computed"; the getters fill these on first use and never recompute
     * them.
     */
    private float inputLayoutRatio = -1.0f;
    private float inputLayoutRatioScaled = -1.0f;
    // Hard keyboard choice per connection state (index 1 when connected): 0 = auto, 1 = on, 2 = off
    private int[] hardKeyboardState = {0, 0};
    private boolean forceSoftKeyboard = false;
    /**
     * Tri-state cache: -1 unchecked, 0 not MIUI, 1 MIUI.
     */
    private int isMiui = -1;

    AppConfig2() {
    }

    // Runs the command with the property name appended and returns the first line of its output
    private static String readSystemProperty(String command, String propertyName) {
        BufferedReader bufferedReader = null;
        String propertyValue = null;
        try {
            // The command and the property name are joined directly, so the command must end with
            // a separator (callers pass "getprop ").
            Process process = Runtime.getRuntime().exec(command + propertyName);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first line is read; returns null if the process prints nothing or exec
            // fails.
            propertyValue = bufferedReader.readLine();
        } catch (IOException e) {
            if (DebugLog.isDebugLogging())
                DebugLog.e("Environment", "Unable to read sysprop " + command + " " + propertyName);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    if (DebugLog.isDebugLogging())
                        DebugLog.e("Environment", "Exception while closing InputStream");
                }
            }
        }
        return propertyValue;
    }

    /**
     * Lazy and unsynchronized, so the first call is expected on a single thread.
     */
    public static AppConfig2 getInstance() {
        if (instance == null)
            instance = new ImeEnvironment();
        return instance;
    }

    public final void setKeyboardType(int type) {
        keyboardType = type;
    }

    public final void computeScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        // Physical diagonal in inches: pixels divided by dpi per axis. For example, 1080x1920 at
        // 480 dpi gives about 4.59.
        double physicalDiagonal = Math.sqrt(Math.pow(metrics.heightPixels / metrics.ydpi, 2.0) + Math.pow(metrics.widthPixels / metrics.xdpi, 2.0));
        // Also computes the diagonal in 160-dpi units and keeps the smaller of the two, so bad
        // xdpi/ydpi values cannot inflate the size.
        screenDiagonalDp = Math.min(physicalDiagonal, Math.sqrt(Math.pow(metrics.heightPixels, 2.0) + Math.pow(metrics.widthPixels, 2.0)) / (160.0f * metrics.density));
        screenDiagonal = physicalDiagonal;
        // Screens of 6 or less are treated as small.
        isSmallScreen = screenDiagonalDp <= 6.0;
    }

    public final void setSession(HardKeyboardQuery session) {
        this.session = session;
        // A null session leaves keyboardType as it was.
        if (session != null) {
            keyboardType = this.session.getKeyboardType().cursorPosition;
        }
        hardKeyboardEnabled = session != null && this.session.getKeyboardType().enabled;
    }

    public final void updateUserName(String name) {
        if (appConfig != null) {
            appConfig.setUserName(name);
            // Personalized voice needs both the "030001" permission and the user setting; the same
            // rule is recomputed after every login field change.
            appConfig.setIsPersonal(BlcConfig.hasPermission("030001") && ((Boolean) PreferenceHelper.themeStore.get("is_open_personalize_voice")).booleanValue());
        }
    }

    public final void setListener(OperationHandler listener) {
        // Only the first listener is kept; later calls are ignored.
        if (this.listener == null) {
            this.listener = listener;
        }
    }

    /**
     * Unlike the other updaters, this has no appConfig null guard and throws before
     * onConfigurationChanged has built it.
     */
    public final void updatePersonalize(boolean personalize) {
        appConfig.setIsPersonal(personalize && ((Boolean) PreferenceHelper.themeStore.get("is_open_personalize_voice")).booleanValue());
    }

    public final void updateLoginInfo(boolean isLogin, String name, String uid, String sid) {
        if (appConfig != null) {
            appConfig.setLogin(isLogin);
            appConfig.setUserName(name);
            // Empty uid or sid leaves the previously stored value in place instead of clearing it.
            if (!TextUtils.isEmpty(uid)) {
                appConfig.setUserId(uid);
            }
            if (!TextUtils.isEmpty(sid)) {
                appConfig.setLoginSid(sid);
            }
            appConfig.setIsPersonal(BlcConfig.hasPermission("030001") && ((Boolean) PreferenceHelper.themeStore.get("is_open_personalize_voice")).booleanValue());
        }
    }

    public final void setLoggedIn() {
        if (appConfig != null) {
            appConfig.setLogin(true);
            appConfig.setIsPersonal(BlcConfig.hasPermission("030001") && ((Boolean) PreferenceHelper.themeStore.get("is_open_personalize_voice")).booleanValue());
        }
    }

    public final void updateUserId(String userId) {
        if (appConfig != null) {
            if (!TextUtils.isEmpty(userId)) {
                appConfig.setUserId(userId);
            }
            appConfig.setIsPersonal(BlcConfig.hasPermission("030001") && ((Boolean) PreferenceHelper.themeStore.get("is_open_personalize_voice")).booleanValue());
        }
    }

    public final String getSessionKey() {
        return sessionKey;
    }

    public final void updateLoginSid(String sid) {
        if (appConfig != null) {
            if (!TextUtils.isEmpty(sid)) {
                appConfig.setLoginSid(sid);
            }
            appConfig.setIsPersonal(BlcConfig.hasPermission("030001") && ((Boolean) PreferenceHelper.themeStore.get("is_open_personalize_voice")).booleanValue());
        }
    }

    public final AppConfig getAppConfig() {
        return appConfig;
    }

    public final void setSessionKey(String key) {
        sessionKey = key;
    }

    public final void setCurrentName(String name) {
        currentName = name;
    }

    /**
     * With supported mode, keyboardType 1 decides. Otherwise the per-connection state applies: 0
     * follows the connection, 2 forces off, and 1 forces on.
     */
    public final boolean isHardKeyboardActive() {
        boolean active = true;
        if (isHardKeyboardSupported()) {
            active = keyboardType == 1;
        } else if (forceSoftKeyboard) {
            active = false;
        } else {
            int state = isHardKeyboardConnected() ? hardKeyboardState[1] : hardKeyboardState[0];
            if (state == 0) {
                active = isHardKeyboardConnected();
            } else if (state == 2) {
                active = false;
            }
            // If the setting is disabled while the keyboard would be active, the stored state is
            // flipped so the next check also yields inactive.
            if (active && ((Integer) PreferenceHelper.themeStore.get("hardkeyboard_support")).intValue() == HardKeyboardConstants.SUPPORT_NEVER) {
                toggleHardKeyboardState();
                active = false;
            }
        }
        return active;
    }

    /**
     * Cycles the state for the current connection slot. From auto it goes to the opposite of the
     * connection's default (connected→off, disconnected→on); after that it alternates between 1
     * and 2.
     */
    public final void toggleHardKeyboardState() {
        boolean isConnected = isHardKeyboardConnected();
        int currentState = isConnected ? hardKeyboardState[1] : hardKeyboardState[0];
        int newState;
        if (currentState == 0) {
            newState = isConnected ? 2 : 1;
        } else if (currentState == 2) {
            newState = 1;
        } else {
            newState = 2;
        }
        if (isConnected) {
            hardKeyboardState[1] = newState;
        } else {
            hardKeyboardState[0] = newState;
        }
    }

    public final boolean isHardKeyboardConnected() {
        if (isHardKeyboardSupported()) {
            return keyboardType == 1;
        }
        // Outside platform mode, or when no Bluetooth keyboard is reported, falls back to the
        // Configuration check.
        if (!AppPlatform.isPlatformMode() || !BluetoothKeyboardDetector.getInstance().getKeyboardConnected()) {
            // Keyboard type other than 1 and hardKeyboardHidden not 2 means a physical keyboard is
            // present and visible.
            return getConfiguration().keyboard != 1 && getConfiguration().hardKeyboardHidden != 2;
        }
        return true;
    }

    public final boolean hasHardwareKeyboard() {
        return getConfiguration().keyboard != 1 && getConfiguration().hardKeyboardHidden != 2;
    }

    public final OperationHandler getListener() {
        return listener;
    }

    /**
     * Returns the dp-based diagonal, not the physical one stored in screenDiagonal.
     */
    public final double getScreenDiagonal() {
        return screenDiagonalDp;
    }

    public final boolean isSmallScreen() {
        return isSmallScreen;
    }

    /**
     * Asked by the animation areas before they paint their style background. No screen state of
     * the app hides it, so the background is always drawn, as the other area painters do.
     */
    public final boolean isBackgroundHidden() {
        return false;
    }

    public final boolean isLegacySdk() {
        return getSdkVersion() < 19;
    }

    public final int getKeyboardType() {
        return keyboardType;
    }

    public final String getSessionName() {
        return session.getName();
    }

    public final boolean isHardKeyboardSupported() {
        return ((Integer) PreferenceHelper.themeStore.get("hardkeyboard_support")).intValue() != HardKeyboardConstants.SUPPORT_NEVER &&
                ((Integer) PreferenceHelper.themeStore.get("hardkeyboard_support")).intValue() != HardKeyboardConstants.DEFAULT_SUPPORT && hardKeyboardEnabled;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig, Context context) {
        super.onConfigurationChanged(newConfig, context);
        this.context = context;
        // AppConfig is built only on the first configuration change; later changes just refresh
        // the context.
        if (appConfig == null) {
            // sessionKey must be set before this first call, because it is captured into AppConfig
            // here.
            appConfig = new AppConfig(context, sessionKey, AppPlatform.isPlatformMode());
            appConfig.setBlcUrl(ServerConfig.baseUrl);
            appConfig.setLogUrl(ServerConfig.logUrl);
            appConfig.setUpLogUrl(ServerConfig.uplogUrl);
            appConfig.setUid((String) PreferenceHelper.settingsStore.get("terminal_uid"));
            appConfig.setSid((String) PreferenceHelper.settingsStore.get("terminal_sid"));
            appConfig.setSymResolution(getAbsScreenWidth() + "*" + getAbsScreenHeight());
            appConfig.setEnvironment(this);
            boolean savedLogin = (Boolean) PreferenceHelper.settingsStore.get("setting_user_login");
            String savedAccount = (String) PreferenceHelper.settingsStore.get("setting_user_account");
            String savedUserId = (String) PreferenceHelper.settingsStore.get("setting_user_id");
            String savedSid = (String) PreferenceHelper.settingsStore.get("terminal_login_sid");
            // Read but not used; the personal flag is recomputed inside updateLoginInfo.
            boolean savedPersonal = (Boolean) PreferenceHelper.settingsStore.get("voice_is_personal");
            updateLoginInfo(savedLogin, savedAccount, savedUserId, savedSid);
            currentName = context.getString(ResourceIds.defaultInputName);
            isMiuiSystem();
        }
    }

    public final void disableHardKeyboardFlag() {
        hardKeyboardEnabled = false;
    }

    public final boolean isSessionReady() {
        return session.isAvailable();
    }

    public final ModeStateCollection getPrimaryLayout() {
        return session.getKeyboardType().primaryCandidate;
    }

    public final ModeStateCollection getSecondaryLayout() {
        return session.getKeyboardType().secondaryCandidate;
    }

    public final String getCurrentName() {
        // In supported mode the session name overrides any name set through setCurrentName.
        if (isHardKeyboardSupported()) {
            currentName = session.getName();
        }
        return currentName;
    }

    public final boolean isSingleHandSupported() {
        return DisplayUtils.getIsSupportSingleHand(getScreenWidth(), getScreenHeight(), screenDiagonal);
    }

    public final boolean isSingleHandStyleEnabled() {
        return ((Integer) PreferenceHelper.themeStore.get("setting_input_display_style_key")).intValue() != 0
                && !isScreenLandscape() && DisplayUtils.getIsSupportSingleHand(getScreenWidth(), getScreenHeight(), screenDiagonal);
    }

    public final float getSingleHandRatio() {
        if (inputLayoutRatio < 0.0f) {
            inputLayoutRatio = DisplayUtils.getInputLayoutRatio(getScreenWidth(), screenDiagonal);
        }
        // Maps a ratio r in (0,1] to the midpoint between r and full width. For example, 0.8 gives
        // 0.9; a non-positive ratio gives 0.
        return inputLayoutRatio > 0.0f ? (1.0f + inputLayoutRatio) / 2.0f : 0.0f;
    }

    public final float getInputLayoutRatio() {
        if (inputLayoutRatio < 0.0f) {
            inputLayoutRatio = DisplayUtils.getInputLayoutRatio(getScreenWidth(), screenDiagonal);
        }
        return inputLayoutRatio;
    }

    public final float getInputLayoutRatioScaled() {
        if (inputLayoutRatioScaled < 0.0f) {
            float ratio = DisplayUtils.getInputLayoutRatio(getScreenWidth(), screenDiagonal);
            // Narrow screens (under 720 px) are enlarged by 5%, wider ones by 10%.
            if (getScreenWidth() < 720) {
                inputLayoutRatioScaled = ratio * 1.05f;
            } else {
                inputLayoutRatioScaled = ratio * 1.1f;
            }
        }
        return inputLayoutRatioScaled;
    }

    public final boolean isMiuiSystem() {
        if (isMiui < 0) {
            String miuiVersion = readSystemProperty("getprop ", "ro.miui.ui.version.name");
            // Any non-empty MIUI version name counts as MIUI; a failed read counts as not MIUI.
            isMiui = TextUtils.isEmpty(miuiVersion) ? 0 : 1;
        }
        return isMiui != 0;
    }
}
