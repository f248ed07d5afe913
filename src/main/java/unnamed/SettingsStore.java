/*
 * Keeps the app's settings in an in-memory map of key to SettingUnit, each holding a value and a
 * WEAK or FORCE strength, backed by SharedPreferences through BaseSettings. loadDefaults fills the
 * map from stored preferences and must run before any read: it also converts legacy keys, sets the
 * static handwriting sensitivity and builds the per-theme alpha tracker. getSetting answers reads,
 * letting an optional override provider replace values according to their strength. setSetting
 * writes both memory and storage, updateSetting writes a weak value, and syncFromPreferences
 * copies another preference set in and then reloads everything.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.adapter.entity.data.SettingUnit;
import com.iflytek.inputmethod.adapter.entity.data.SettingUnit.EffectiveType;
import com.iflytek.inputmethod.newui.entity.data.AnimationData.AnimationType;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo.LayoutSupport;
import com.iflytek.inputmethod.xiaomi.AppPlatform;
import com.iflytek.util.TelephoneMessageUtils;
import com.iflytek.util.system.BaseSettings;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * A single shared instance is created lazily under INSTANCE_LOCK by getInstance or init.
 */
public class SettingsStore extends BaseSettings {

    private static final String TAG  = SettingsStore.class.getSimpleName();
    public static SettingsStore instance;

    /**
     * Device base value for handwriting sensitivity, read from a dimension resource in
     * loadDefaults; it stays 0 until then.
     */
    private static int baseSensitivity;
    /**
     * Scaled handwriting sensitivity cached by computeSensitivity, refreshed whenever
     * write_sensitive is stored or reloaded.
     */
    private static int writeSensitivity;
    /**
     * Optional source of per-key overrides that getSetting consults and applyOverrideSettings
     * copies from; null means no overrides.
     */
    private SettingQuery overrideProvider;
    /**
     * Per-theme alpha records, created fresh in each loadDefaults call, so the alpha methods need
     * loadDefaults to have run first.
     */
    private ThemeUsageTracker alphaStore;
    /**
     * Cached path of the current theme's font.ttf, used only while key_fonts_name is null.
     */
    private String fontPath;
    /**
     * Maps each setting key to its SettingUnit; getSetting expects a unit to exist for every key
     * it reads.
     */
    private TreeMap settingUnits;

    private SettingsStore(Context context, SharedPreferences preferences) {
        super(context, preferences);
        this.settingUnits = new TreeMap();
    }

    public static int getBaseSensitivity() {
        return baseSensitivity;
    }

    /**
     * Unlike init, this keeps an existing instance as is and ignores the given preferences.
     */
    public static SettingsStore getInstance(Context context, SharedPreferences preferences) {
        synchronized(INSTANCE_LOCK) {
            if(instance == null) {
                instance = new SettingsStore(context, preferences);
            }

            return instance;
        }
    }

    /**
     * Changes memory only; storage is written separately through writeToPreferences. A WEAK value
     * is dropped whenever contains(key) reports the key, while FORCE always applies. Reusing the
     * existing unit keeps any reference to it pointing at current data. Some keys trigger
     * follow-up work once stored.
     */
    private void storeSetting(String key, Object settingValue, EffectiveType effectiveType) {
        // A weak value never replaces one that is already persisted
        if(!(effectiveType == EffectiveType.WEAK && contains(key))) {
            // The isEmpty check only skips the lookup; a missing key and an empty map both lead to
            // a new unit.
            if(!this.settingUnits.isEmpty() && this.settingUnits.get(key) != null) {
                SettingUnit unit = (SettingUnit)this.settingUnits.get(key);
                unit.effectiveType = effectiveType;
                unit.value = settingValue;
            } else {
                this.settingUnits.put(key, new SettingUnit(settingValue, effectiveType));
            }

            if(key.equals("write_sensitive")) {
                // Sensitivity depends on the new level, so the static cache is refreshed right
                // away.
                writeSensitivity = this.computeSensitivity();
            } else if(key.equals("handwrite_setting_key_map_to_int")) {
                // Adjusts a freshly stored handwriting mode to the running SDK level; the adjusted
                // value stays in memory.
                this.migrateHandwriteSetting();
            } else if(key.equals("is_open_personalize_voice")) {
                // Reads back through getSetting, so an active override for this key is what gets
                // passed on.
                ImeEnvironment.getInstance().updatePersonalize(((Boolean)this.getSetting(key)).booleanValue());
            }

        }
    }

    /**
     * Persists only Integer, Boolean, Long, Float and String; any other type, or null, is silently
     * not written. immediate is passed through to the BaseSettings put methods.
     */
    private void writeToPreferences(String key, Object value, boolean immediate) {
        if(value instanceof Integer) {
            this.putInt(key, ((Integer)value).intValue(), immediate);
        } else if(value instanceof Boolean) {
            this.putBoolean(key, ((Boolean)value).booleanValue(), immediate);
        } else if(value instanceof Long) {
            this.putLong(key, ((Long)value).longValue(), immediate);
        } else if(value instanceof Float) {
            this.putFloat(key, ((Float)value).floatValue(), immediate);
        } else if(value instanceof String) {
            this.putString(key, (String)value, immediate);
        }

    }

    /**
     * With an instance already present, it is kept and pointed at the new preferences through
     * recoverPreferences instead of being rebuilt.
     */
    public static void init(Context context, SharedPreferences prefs) {
        synchronized(INSTANCE_LOCK) {
            if(instance == null) {
                instance = new SettingsStore(context, prefs);
            } else {
                instance.recoverPreferences(prefs);
            }

        }
    }

    public static int getWriteSensitivity() {
        return writeSensitivity;
    }

    // Scales the base sensitivity by the selected level; level 0 effectively disables it
    private int computeSensitivity() {
        // Worked example with a base of 40: levels 1 to 5 give 160, 80, 40, 20 and 10, and an
        // unknown level falls back to 40.
        int baseVal = baseSensitivity;
        // Reads write_sensitive through getSetting, so the key must already be loaded and an
        // override for it is honoured.
        int paramIdx = ((Integer)this.getSetting("write_sensitive")).intValue();

        int sensitivity;
        switch(paramIdx) {
            case 0:
                sensitivity = 99999;
                break;
            case 1:
                sensitivity = baseVal * 4;
                break;
            case 2:
                sensitivity = baseVal * 2;
                break;
            case 3:
                sensitivity = baseVal;
                break;
            case 4:
                sensitivity = baseVal / 2;
                break;
            case 5:
                sensitivity = baseVal / 4;
                break;
            default:
                sensitivity = baseVal;
        }

        // Integer division can reach 0 with a small base, for example base 3 at level 5 gives 3 /
        // 4 = 0, so the result is clamped to at least 1.
        if(sensitivity <= 0) {
            sensitivity = 1;
        }

        return sensitivity;
    }

    // Picks the handwriting mode that fits the SDK level; returns whether it changed
    private boolean migrateHandwriteSetting() {
        boolean changed = false;
        // Built-in installs keep their stored mode untouched; the swap below applies only
        // otherwise.
        if(!AppPlatform.isBuiltIn()) {
            int value = ((Integer)this.getSetting("handwrite_setting_key_map_to_int")).intValue();
            // Only modes 1 and 2 are swapped; 0, 3 or anything else passes through unchanged.
            if(value == 2 || value == 1) {
                // Build.VERSION.SDK is the SDK level as a string and is parsed each time. At level
                // 8 or lower mode 1 becomes 2; above it mode 2 becomes 1.
                if(Integer.parseInt(Build.VERSION.SDK) <= 8) {
                    if(value == 1) {
                        // Puts a new WEAK unit directly, skipping storeSetting and its hooks, so
                        // no recursion back into this method occurs.
                        this.settingUnits.put("handwrite_setting_key_map_to_int", new SettingUnit(Integer.valueOf(2), EffectiveType.WEAK));
                        changed = true;
                    }
                } else {
                    if(value == 2) {
                        this.settingUnits.put("handwrite_setting_key_map_to_int", new SettingUnit(Integer.valueOf(1), EffectiveType.WEAK));
                        changed = true;
                    }
                }
            }
        }

        return changed;
    }

    /**
     * Callers must pass a key already present in settingUnits, since the unit's value is read
     * without a check. Three special cases come before the plain stored value: p_voice_setting, an
     * unset font name, and provider overrides.
     */
    public final Object getSetting(String settingKey) {
        SettingUnit unit = (SettingUnit)this.settingUnits.get(settingKey);
        Object result;
        // Any non-zero voice setting reads as 1; the stored default of -1, for example, is
        // returned as 1, while 0 stays 0.
        if (settingKey.equals("p_voice_setting") && ((Integer) unit.value).intValue() != 0) {
            result = Integer.valueOf(1);
        } else if (settingKey.equals("key_fonts_name") && (String) unit.value == null) {
            // Creates the shared skin manager on first use, the same way getThemeAlpha does.
            if (SkinManager2.instance == null) {
                SkinManager2.instance = new SkinManager2();
            }
            ThemeData skinManager = SkinManager2.instance.getThemeInfo();
            if (skinManager != null && !skinManager.isInvalid()) {
                // The path is built once and reused while the theme stays valid; it is cleared
                // when the theme is missing or invalid, so the next valid theme rebuilds it.
                if (this.fontPath == null) {
                    this.fontPath = skinManager.getPath() + File.separator + "font.ttf";
                }
            } else {
                this.fontPath = null;
            }

            result = this.fontPath;
        } else if (this.overrideProvider != null && this.overrideProvider.hasSetting(settingKey)) {
            // The override lookup is scoped to the current top activity, taken from the app config
            // when present or from the static AppConfig fallback.
            AppConfig config = ImeEnvironment.getInstance().getAppConfig();
            String settingContext = config != null ? config.getTopActivity() : AppConfig.getCurTopActivity();
            SettingUnit overrideUnit = this.overrideProvider.getSetting(settingKey, settingContext);
            // A forced local value only yields to a forced override
            if (overrideUnit != null && (unit.effectiveType != EffectiveType.FORCE || (unit.effectiveType == EffectiveType.FORCE) && (overrideUnit.effectiveType == EffectiveType.FORCE))) {
               result = overrideUnit.value;
           } else {
                result = unit.value;
            }
        } else {
            result = unit.value;
        }

        return result;
    }

    /**
     * Records the alpha for the current theme, then serializes every tracker entry, stores the
     * string as FORCE in memory and commits it at once.
     */
    public final void saveThemeAlpha(int alphaValue) {
        this.alphaStore.recordTheme(alphaValue);
        ThemeUsageTracker tracker = this.alphaStore;
        String entriesStr;
        // With no entries map, null is stored in memory and writeToPreferences writes nothing for
        // it, so the stored string stays as it was.
        if (tracker.entries == null) {
            entriesStr = null;
        } else {
            // Entries are stored as "themeId,alpha,timestamp,userDefined;"
            StringBuffer buffer = new StringBuffer();
            for (WordEntry entry : (Collection<WordEntry>) tracker.entries.values()) {
                if (entry != null) {
                    // Example: theme "t1" with alpha 200, timestamp 1000 and user-defined true
                    // becomes "t1,200,1000,1;". This is the exact format loadDefaults parses back.
                    buffer.append(entry.getWord());
                    buffer.append(",");
                    // getFrequency holds the alpha value, because the parser fills the second
                    // field of WordEntry from it.
                    buffer.append(entry.getFrequency());
                    buffer.append(",");
                    buffer.append(entry.getTimestamp());
                    buffer.append(",");
                    buffer.append(entry.isUserDefined() ? 1 : 0);
                    buffer.append(";");
                }
            }
            entriesStr = buffer.toString();
        }
        this.storeSetting("setting_keyborad_theme_alpha", entriesStr, EffectiveType.FORCE);
        this.writeToPreferences("setting_keyborad_theme_alpha", entriesStr, true);
    }

    public final void setOverrideProvider(SettingQuery provider) {
        this.overrideProvider = provider;
    }

    /**
     * Changes only the in-memory entry; it reaches storage the next time saveThemeAlpha serializes
     * the map. Unknown keys and a missing map are ignored.
     */
    public final void setAlphaTime(String key, long timestamp) {
        ThemeUsageTracker tracker = this.alphaStore;
        if(tracker.entries != null) {
            WordEntry entry = (WordEntry)tracker.entries.get(key);
            if(entry != null) {
                entry.setTimestamp(timestamp);
            }
        }

    }

    /**
     * FORCE means the value always replaces the in-memory one, even if the key is already
     * persisted, and it is then committed immediately.
     */
    public final void setSetting(String key, Object value) {
        this.storeSetting(key, value, EffectiveType.FORCE);
        this.writeToPreferences(key, value, true);
    }

    /**
     * The put form most callers use; the same as setSetting.
     */
    public final void put(String key, Object value) {
        setSetting(key, value);
    }

    /**
     * Also stamps the entry with the current time; like setAlphaTime it changes memory only until
     * saveThemeAlpha runs.
     */
    public final void setAlphaEnabled(String key, boolean enabled) {
        ThemeUsageTracker tracker = this.alphaStore;
        if(tracker.entries != null) {
            WordEntry entry = (WordEntry)tracker.entries.get(key);
            if(entry != null) {
                entry.setUserDefined(enabled);
                entry.setTimestamp(System.currentTimeMillis());
            }
        }

    }

    /**
     * Rebuilds every known setting as a WEAK unit from stored preferences, falling back to the
     * default given at each read. Units are put into the map directly, skipping storeSetting's
     * guard and hooks, so derived state such as writeSensitivity is recomputed explicitly further
     * down. Legacy keys are converted into their current forms and then removed; storage is
     * committed only when shouldSave is true.
     */
    public final void loadDefaults(boolean shouldSave) {
        EffectiveType weak = EffectiveType.WEAK;
        Integer intSetting = this.getInt("setting_check_new_version", Integer.valueOf(1));
        this.settingUnits.put("setting_check_new_version", new SettingUnit(intSetting, weak));
        intSetting = this.getInt("setting_last_version", Integer.valueOf(0));
        this.settingUnits.put("setting_last_version", new SettingUnit(intSetting, weak));
        intSetting = this.getInt("dic_auto_back_up_selected", Integer.valueOf(1));
        this.settingUnits.put("dic_auto_back_up_selected", new SettingUnit(intSetting, weak));
        String stringSetting = this.getString("skin_id", (String)null);
        this.settingUnits.put("skin_id", new SettingUnit(stringSetting, weak));
        stringSetting = this.getString("theme_id", (String)null);
        this.settingUnits.put("theme_id", new SettingUnit(stringSetting, weak));
        stringSetting = this.getString("layout_id", (String)null);
        this.settingUnits.put("layout_id", new SettingUnit(stringSetting, weak));
        intSetting = this.getInt("hardkeyboard_support", Integer.valueOf(0));
        this.settingUnits.put("hardkeyboard_support", new SettingUnit(intSetting, weak));
        intSetting = this.getInt("setting_fuzzy_rule", Integer.valueOf(0));
        this.settingUnits.put("setting_fuzzy_rule", new SettingUnit(intSetting, weak));
        intSetting = this.getInt("pinyin_cloud_key", Integer.valueOf(-2));
        this.settingUnits.put("pinyin_cloud_key", new SettingUnit(intSetting, weak));
        Boolean boolSetting = this.getBoolean("setting_traditional_chinese", Boolean.valueOf(false));
        this.settingUnits.put("setting_traditional_chinese", new SettingUnit(boolSetting, weak));
        boolSetting = this.getBoolean("setting_show_suggestions", Boolean.valueOf(true));
        this.settingUnits.put("setting_show_suggestions", new SettingUnit(boolSetting, weak));
        boolSetting = this.getBoolean("setting_space_select_candidate_enable", Boolean.valueOf(false));
        this.settingUnits.put("setting_space_select_candidate_enable", new SettingUnit(boolSetting, weak));
        boolSetting = this.getBoolean("setting_correction", Boolean.valueOf(false));
        this.settingUnits.put("setting_correction", new SettingUnit(boolSetting, weak));
        boolSetting = this.getBoolean("setting_mix_input_enable", Boolean.valueOf(false));
        this.settingUnits.put("setting_mix_input_enable", new SettingUnit(boolSetting, weak));
        boolSetting = this.getBoolean("setting_memory_single_word_enable", Boolean.valueOf(true));
        this.settingUnits.put("setting_memory_single_word_enable", new SettingUnit(boolSetting, weak));
        boolSetting = this.getBoolean("setting_auto_add_space_enable", Boolean.valueOf(false));
        this.settingUnits.put("setting_auto_add_space_enable", new SettingUnit(boolSetting, weak));
        boolSetting = this.getBoolean("setting_hardkeyboard_english_input_enable", Boolean.valueOf(false));
        this.settingUnits.put("setting_hardkeyboard_english_input_enable", new SettingUnit(boolSetting, weak));
        // Reads setting_last_version stored a few lines above in this same instance; the app
        // builds the settings manager only after these defaults are loaded.
        int lastVersion = ((Integer) this.getSetting("setting_last_version")).intValue();
        boolean capitalizeByDefault;
        if(AppPlatform.isBuiltIn()) {
            capitalizeByDefault = true;
        } else {
            // On other installs capitalization defaults on only when a previous version between 1
            // and 1272 inclusive is recorded; a fresh install with version 0 gets false.
            capitalizeByDefault = lastVersion > 0 && lastVersion <= 1272;
        }

        boolSetting = this.getBoolean("setting_english_capitalize_enable", Boolean.valueOf(capitalizeByDefault));
        this.settingUnits.put("setting_english_capitalize_enable", new SettingUnit(boolSetting, weak));
        intSetting = this.getInt("setting_input_display_style_key", Integer.valueOf(0));
        this.settingUnits.put("setting_input_display_style_key", new SettingUnit(intSetting, weak));
        boolSetting = this.getBoolean("setting_balloon_enable", Boolean.valueOf(false));
        this.settingUnits.put("setting_balloon_enable", new SettingUnit(boolSetting, weak));
        boolSetting = this.getBoolean("setting_night_mode", Boolean.valueOf(false));
        this.settingUnits.put("setting_night_mode", new SettingUnit(boolSetting, weak));
        intSetting = this.getInt("setting_keyboard_alpha", Integer.valueOf(255));
        this.settingUnits.put("setting_keyboard_alpha", new SettingUnit(intSetting, weak));
        stringSetting = this.getString("setting_keyborad_theme_alpha", (String)null);
        this.settingUnits.put("setting_keyborad_theme_alpha", new SettingUnit(stringSetting, weak));
        intSetting = this.getInt("setting_keyboard_height_modify_ratio", Integer.valueOf(0));
        this.settingUnits.put("setting_keyboard_height_modify_ratio", new SettingUnit(intSetting, weak));
        intSetting = this.getInt("setting_land_keyboard_height_modify_ratio", Integer.valueOf(0));
        this.settingUnits.put("setting_land_keyboard_height_modify_ratio", new SettingUnit(intSetting, weak));
        boolean fullByDefault;
        // Small screens default to a full-width landscape keyboard.
        if(ImeEnvironment.getInstance().isSmallScreen()) {
            fullByDefault = true;
        } else {
            fullByDefault = false;
        }

        boolSetting = this.getBoolean("setting_land_keyboard_full", Boolean.valueOf(fullByDefault));
        this.settingUnits.put("setting_land_keyboard_full", new SettingUnit(boolSetting, weak));
        // Older versions stored an index into the ratio array instead of the ratio itself
        String[] textSizes = this.mContext.getResources().getStringArray(ArrayRes.candidateTextSizes);
        int textSizeRatio = this.getInt("setting_candidate_text_size_ratio", Integer.valueOf(100));
        // Example: a stored 2 with a five-item array is replaced by the number in textSizes[2] and
        // written back. A value outside 0 to length-1, such as the default 100 when the array has
        // 100 or fewer items, is kept as a ratio already.
        if(textSizeRatio >= 0 && textSizeRatio < textSizes.length) {
            textSizeRatio = Integer.valueOf(textSizes[textSizeRatio]);
            this.putInt("setting_candidate_text_size_ratio", textSizeRatio, false);
        }

        this.settingUnits.put("setting_candidate_text_size_ratio", new SettingUnit(Integer.valueOf(textSizeRatio), weak));
        String[] soundLevels = this.mContext.getResources().getStringArray(ArrayRes.keyPressSounds);
        // The legacy boolean setting_sound is converted to a level: on takes the middle array item
        // (index 2 of 5), off takes the first. The boolean key is removed at the end, so the
        // conversion happens once.
        if(this.contains("setting_sound")) {
            boolean soundOn = this.getBoolean("setting_sound", Boolean.valueOf(false));
            if(soundOn) {
                intSetting = Integer.valueOf(Integer.parseInt(soundLevels[soundLevels.length / 2]));
            } else {
                intSetting = Integer.valueOf(Integer.parseInt(soundLevels[0]));
            }

            this.putInt("setting_key_press_sound", intSetting.intValue(), false);
        } else {
            intSetting = this.getInt("setting_key_press_sound", Integer.valueOf(Integer.parseInt(soundLevels[0])));
        }

        this.settingUnits.put("setting_key_press_sound", new SettingUnit(intSetting, weak));
        String[] vibrateLevels = this.mContext.getResources().getStringArray(ArrayRes.vibrateDurations);
        // Same conversion as for sound, turning the legacy vibrate flag into a duration from the
        // vibrate array.
        if(this.contains("setting_vibrate")) {
            boolean vibrateOn = this.getBoolean("setting_vibrate", Boolean.valueOf(false));
            if(vibrateOn) {
                intSetting = Integer.valueOf(Integer.parseInt(vibrateLevels[vibrateLevels.length / 2]));
            } else {
                intSetting = Integer.valueOf(Integer.parseInt(vibrateLevels[0]));
            }

            this.putInt("setting_vibrate_duration", intSetting.intValue(), false);
        } else {
            intSetting = this.getInt("setting_vibrate_duration", Integer.valueOf(Integer.parseInt(vibrateLevels[0])));
        }

        this.settingUnits.put("setting_vibrate_duration", new SettingUnit(intSetting, weak));
        boolSetting = this.getBoolean("setting_key_gesture_enable", Boolean.valueOf(false));
        this.settingUnits.put("setting_key_gesture_enable", new SettingUnit(boolSetting, weak));
        intSetting = this.getInt("setting_keyboard_switch_animation", Integer.valueOf(AnimationType.ROTATE3D.ordinal()));
        this.settingUnits.put("setting_keyboard_switch_animation", new SettingUnit(intSetting, weak));
        stringSetting = this.getString("key_fonts_name", (String)null);
        this.settingUnits.put("key_fonts_name", new SettingUnit(stringSetting, weak));
        intSetting = this.getInt("setting_keyboard_mode_type", Integer.valueOf(1));
        this.settingUnits.put("setting_keyboard_mode_type", new SettingUnit(intSetting, weak));
        intSetting = Integer.valueOf(this.getInt("write_port_recomanner", Integer.valueOf(0)));
        this.settingUnits.put("write_port_recomanner", new SettingUnit(intSetting, weak));
        Integer defaultSensitive;
        // The default sensitivity level is 2 when the TelephoneMessageUtils device check is true,
        // and 3 otherwise.
        if(TelephoneMessageUtils.isM9()) {
            defaultSensitive = Integer.valueOf(2);
        } else {
            defaultSensitive = Integer.valueOf(3);
        }

        int writeSensitive = this.getInt("write_sensitive", defaultSensitive);
        intSetting = Integer.valueOf(writeSensitive);
        this.settingUnits.put("write_sensitive", new SettingUnit(intSetting, weak));
        intSetting = Integer.valueOf(this.getInt("brush_effect", Integer.valueOf(0)));
        this.settingUnits.put("brush_effect", new SettingUnit(intSetting, weak));
        intSetting = Integer.valueOf(this.getInt("handwrite_cloud_key", Integer.valueOf(-1)));
        this.settingUnits.put("handwrite_cloud_key", new SettingUnit(intSetting, weak));
        intSetting = Integer.valueOf(this.getInt("brush_color", Integer.valueOf(-16776961)));
        this.settingUnits.put("brush_color", new SettingUnit(intSetting, weak));
        boolSetting = this.getBoolean("handwrite_pronunciation_tips", Boolean.valueOf(true));
        this.settingUnits.put("handwrite_pronunciation_tips", new SettingUnit(boolSetting, weak));
        intSetting = Integer.valueOf(this.getInt("brush_size", Integer.valueOf((int)this.mContext.getResources().getDimension(DimenRes.defaultBrushSize))));
        this.settingUnits.put("brush_size", new SettingUnit(intSetting, weak));
        intSetting = Integer.valueOf(this.getInt("write_delayed", Integer.valueOf(400)));
        this.settingUnits.put("write_delayed", new SettingUnit(intSetting, weak));
        boolSetting = Boolean.valueOf(this.getBoolean("gesture_setting", Boolean.valueOf(false)));
        this.settingUnits.put("gesture_setting", new SettingUnit(boolSetting, weak));
        intSetting = Integer.valueOf(this.getInt("user_experence_for_phone", Integer.valueOf(-2)));
        this.settingUnits.put("user_experence_for_phone", new SettingUnit(intSetting, weak));
        boolean experienceByDefault = AppPlatform.isBuiltIn();
        boolSetting = Boolean.valueOf(this.getBoolean("setting_user_experence", Boolean.valueOf(experienceByDefault)));
        this.settingUnits.put("setting_user_experence", new SettingUnit(boolSetting, weak));
        // The base has to be set before computeSensitivity, since all the levels scale it;
        // write_sensitive was loaded just above.
        baseSensitivity = (int)this.mContext.getResources().getDimension(DimenRes.writeSensitiveBase);
        writeSensitivity = this.computeSensitivity();
        // Migrate the legacy handwriting preferences into handwrite_setting_key_map_to_int
        if(this.contains("handwrite_setting_key")) {
            // The legacy value is a numeric string; its default is "1" when the key is absent.
            intSetting = Integer.valueOf(this.getString("handwrite_setting_key", "1"));
            this.settingUnits.put("handwrite_setting_key_map_to_int", new SettingUnit(intSetting, weak));
            this.migrateHandwriteSetting();
            this.putInt("handwrite_setting_key_map_to_int", ((Integer)this.getSetting("handwrite_setting_key_map_to_int")).intValue(), false);
        } else if(this.contains("setting_handwrite_enable")) {
            boolSetting = this.getBoolean("setting_handwrite_enable", Boolean.valueOf(false));
            // Disabled handwriting maps to mode 0. When enabled, pad-capable platforms choose 2 or
            // 1 by SDK level, and others choose 1.
            if(!boolSetting) {
                intSetting = Integer.valueOf(0);
                this.settingUnits.put("handwrite_setting_key_map_to_int", new SettingUnit(intSetting, weak));
            } else if(AppPlatform.supportsHandwritePad()) {
                if(Integer.parseInt(Build.VERSION.SDK) <= 8) {
                    intSetting = Integer.valueOf(2);
                    this.settingUnits.put("handwrite_setting_key_map_to_int", new SettingUnit(intSetting, weak));
                } else {
                    intSetting = Integer.valueOf(1);
                    this.settingUnits.put("handwrite_setting_key_map_to_int", new SettingUnit(intSetting, weak));
                }
            } else {
                intSetting = Integer.valueOf(1);
                this.settingUnits.put("handwrite_setting_key_map_to_int", new SettingUnit(intSetting, weak));
            }

            this.putInt("handwrite_setting_key_map_to_int", ((Integer)this.getSetting("handwrite_setting_key_map_to_int")).intValue(), false);
        } else if(writeSensitive == 0) {
            intSetting = Integer.valueOf(0);
            this.settingUnits.put("handwrite_setting_key_map_to_int", new SettingUnit(intSetting, weak));
            this.putInt("handwrite_setting_key_map_to_int", ((Integer)this.getSetting("handwrite_setting_key_map_to_int")).intValue(), false);
            int resetSensitive;
            if(TelephoneMessageUtils.isM9()) {
                resetSensitive = 2;
            } else {
                resetSensitive = 3;
            }

            intSetting = Integer.valueOf(resetSensitive);
            this.settingUnits.put("write_sensitive", new SettingUnit(intSetting, weak));
            writeSensitivity = this.computeSensitivity();
            this.putInt("write_sensitive", resetSensitive, false);
        } else {
            boolean handled = false;
            // Only a true fullscreen flag selects mode 3; a false one leaves the decision to the
            // checks below.
            if(this.contains("is_fullscreen_hcr")) {
                boolSetting = this.getBoolean("is_fullscreen_hcr", Boolean.valueOf(false));
                if(boolSetting.booleanValue()) {
                    intSetting = Integer.valueOf(3);
                    this.settingUnits.put("handwrite_setting_key_map_to_int", new SettingUnit(intSetting, weak));
                    this.putInt("handwrite_setting_key_map_to_int", ((Integer)this.getSetting("handwrite_setting_key_map_to_int")).intValue(), false);
                    handled = true;
                }
            }

            // A present pad-change flag overrides the fullscreen result: mode 3 from above is
            // replaced by 2 or 1 by SDK level.
            if(this.contains("setting_hcrpad_change")) {
                if(Integer.parseInt(Build.VERSION.SDK) <= 8) {
                    intSetting = Integer.valueOf(2);
                    this.settingUnits.put("handwrite_setting_key_map_to_int", new SettingUnit(intSetting, weak));
                } else {
                    intSetting = Integer.valueOf(1);
                    this.settingUnits.put("handwrite_setting_key_map_to_int", new SettingUnit(intSetting, weak));
                }

                this.putInt("handwrite_setting_key_map_to_int", ((Integer)this.getSetting("handwrite_setting_key_map_to_int")).intValue(), false);
                handled = true;
            }

            if(!handled) {
                // The current key is reused and written back only if migrateHandwriteSetting
                // changed it.
                if(this.contains("handwrite_setting_key_map_to_int")) {
                    intSetting = this.getInt("handwrite_setting_key_map_to_int", Integer.valueOf(1));
                    this.settingUnits.put("handwrite_setting_key_map_to_int", new SettingUnit(intSetting, weak));
                    if(this.migrateHandwriteSetting()) {
                        this.putInt("handwrite_setting_key_map_to_int", ((Integer)this.getSetting("handwrite_setting_key_map_to_int")).intValue(), false);
                    }
                } else if(AppPlatform.supportsHandwritePad()) {
                    if(Integer.parseInt(Build.VERSION.SDK) <= 8) {
                        intSetting = Integer.valueOf(2);
                        this.settingUnits.put("handwrite_setting_key_map_to_int", new SettingUnit(intSetting, weak));
                    } else {
                        intSetting = Integer.valueOf(1);
                        this.settingUnits.put("handwrite_setting_key_map_to_int", new SettingUnit(intSetting, weak));
                    }
                } else {
                    intSetting = Integer.valueOf(0);
                    this.settingUnits.put("handwrite_setting_key_map_to_int", new SettingUnit(intSetting, weak));
                }
            }
        }

        intSetting = this.getInt("p_voice_setting", Integer.valueOf(-1));
        this.settingUnits.put("p_voice_setting", new SettingUnit(intSetting, weak));
        Float vadCheck = this.getFloat("vad_check_setting", Float.valueOf(2.0F));
        this.settingUnits.put("vad_check_setting", new SettingUnit(vadCheck, weak));
        intSetting = this.getInt("aitalk_net_mode", Integer.valueOf(0));
        this.settingUnits.put("aitalk_net_mode", new SettingUnit(intSetting, weak));
        int speechLanguage = this.getInt("speech_language_key", Integer.valueOf(0));
        intSetting = Integer.valueOf(speechLanguage);
        this.settingUnits.put("speech_language_key", new SettingUnit(intSetting, weak));
        // Speech languages above 2 are reset to 0, both in memory and committed immediately.
        if(speechLanguage > 2) {
            intSetting = Integer.valueOf(0);
            this.settingUnits.put("speech_language_key", new SettingUnit(intSetting, EffectiveType.WEAK));
            this.writeToPreferences("speech_language_key", intSetting, true);
        }

        boolean ignorePeriodByDefault = AppPlatform.isBuiltIn();
        boolSetting = this.getBoolean("ignore_period_setting", Boolean.valueOf(ignorePeriodByDefault));
        this.settingUnits.put("ignore_period_setting", new SettingUnit(boolSetting, weak));
        boolSetting = this.getBoolean("is_open_personalize_voice", Boolean.valueOf(false));
        this.settingUnits.put("is_open_personalize_voice", new SettingUnit(boolSetting, weak));
        // A new tracker replaces any previous one, so the cached theme alpha in getThemeAlpha is
        // recomputed after each reload.
        this.alphaStore = new ThemeUsageTracker();
        ThemeUsageTracker themeUsageTracker = this.alphaStore;
        String alphaEntries = this.getString("setting_keyborad_theme_alpha", (String)null);
        if(alphaEntries != null) {
            // The entries map exists only when stored alpha data exists; otherwise the alpha
            // setters do nothing.
            if(themeUsageTracker.entries == null) {
                themeUsageTracker.entries = new TreeMap();
            }

            StringTokenizer entryTokenizer = new StringTokenizer(alphaEntries, ";", false);
            int entryCount = entryTokenizer.countTokens();

            for(int index = 0; index < entryCount; ++index) {
                String entryText = entryTokenizer.nextToken();
                if(!TextUtils.isEmpty(entryText)) {
                    StringTokenizer fieldTokenizer = new StringTokenizer(entryText, ",", false);
                    // Entries with fewer than four comma-separated fields are skipped; any fields
                    // beyond four are ignored.
                    if(fieldTokenizer.countTokens() >= 4) {
                        String themeId;
                        int alpha;
                        long timestamp;
                        boolean userDefined;
                        try {
                            themeId = fieldTokenizer.nextToken();
                            alpha = Integer.parseInt(fieldTokenizer.nextToken());
                            timestamp = Long.parseLong(fieldTokenizer.nextToken());
                            userDefined = Integer.parseInt(fieldTokenizer.nextToken()) != 0;
                        } catch (Exception e) {
                            continue;
                        }

                        WordEntry entry = new WordEntry(themeId, alpha, timestamp, userDefined);
                        // A theme id that appears twice keeps its last entry.
                        themeUsageTracker.entries.put(themeId, entry);
                    }
                }
            }
        }

        // Removes the legacy keys converted above, so later loads take the current keys; these
        // removals reach storage when save runs.
        this.remove("setting_symbol_auto_match_enable", false);
        this.remove("setting_sound", false);
        this.remove("setting_vibrate", false);
        this.remove("setting_handwrite_enable", false);
        this.remove("is_fullscreen_hcr", false);
        this.remove("setting_hcrpad_change", false);
        this.remove("handwrite_setting_key", false);
        this.remove("p_voice_contacts", false);
        this.remove("hot_word_desc_key", false);
        this.remove("hot_word_need_show_desc_key", false);
        this.remove("particular_recommend_zh", false);
        this.remove("particular_recommend_en", false);
        if(shouldSave) {
            this.save();
        }

    }

    /**
     * Maps the stored setting 0 to 8195, 1 to 8193 and 2 to 4096; any other value also gives 8195.
     */
    public final int getWritePortMode() {
        int mode;
        switch (((Integer) this.getSetting("write_port_recomanner"))) {
            case 0:
                mode = 8195;
                break;
            case 1:
                mode = 8193;
                break;
            case 2:
                mode = 4096;
                break;
            default:
                mode = 8195;
        }

        return mode;
    }

    /**
     * Unlike storeSetting, this replaces the unit unconditionally and runs no hooks, so storing
     * write_sensitive here does not refresh writeSensitivity. The write is not immediate.
     */
    public final void updateSetting(String key, Object value) {
        this.settingUnits.put(key, new SettingUnit(value, EffectiveType.WEAK));
        this.writeToPreferences(key, value, false);
    }

    /**
     * Copies every entry of another preference set into this store, then saves and reruns
     * loadDefaults(true) to rebuild all units, which also recomputes sensitivity. Keys without
     * special handling are written to storage as is. An empty or null map does nothing, including
     * no reload.
     */
    public final void syncFromPreferences(Context context, SharedPreferences prefs) {
        Map preferences = prefs.getAll();
        if(preferences != null && !preferences.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) preferences.entrySet()) {
                String key = (String)entry.getKey();
                Object value = entry.getValue();
                boolean needSync = true;
                SettingUnit unit = (SettingUnit)this.settingUnits.get(key);
                // Keys match regardless of case. The handled keys compare with the current unit
                // and broadcast a change intent only when the value differs; none of them go
                // through the generic write.
                if (key.equalsIgnoreCase("setting_input_display_style_key")) {
                    if (value != null && value instanceof Integer) {
                        int newValue = ((Integer) value).intValue();
                        if (((Integer) unit.value).intValue() != newValue) {
                            this.updateSetting("setting_input_display_style_key", Integer.valueOf(newValue));
                            context.sendBroadcast(new Intent("input_display_style_has_changed"));
                        }
                    }
                    needSync = false;
                } else if (key.equalsIgnoreCase("setting_keyboard_height_modify_ratio")) {
                    if (value != null && value instanceof Integer) {
                        int newValue = ((Integer) value).intValue();
                        if (((Integer) unit.value).intValue() != newValue) {
                            this.updateSetting("setting_keyboard_height_modify_ratio", Integer.valueOf(newValue));
                            context.sendBroadcast(new Intent("keyboard_height_has_changed"));
                        }
                    }
                    needSync = false;
                } else if (key.equalsIgnoreCase("gesture_setting")) {
                    if (value != null && value instanceof Boolean) {
                        boolean newSetting = ((Boolean) value).booleanValue();
                        // Compares against getSetting rather than the raw unit, so an active
                        // override takes part in deciding whether the value changed.
                        if (((Boolean) this.getSetting("gesture_setting")).booleanValue() != newSetting) {
                            this.updateSetting("gesture_setting", Boolean.valueOf(newSetting));
                            Intent intent = new Intent("com.iflytek.inputmethod.action.gesture_enable_changed");
                            intent.putExtra("extra_gesture_value", newSetting);
                            context.sendBroadcast(intent);
                        }
                    }
                    needSync = false;
                } else if (key.equalsIgnoreCase("write_sensitive")) {
                    if (value != null && value instanceof Integer) {
                        // Written without a comparison; the loadDefaults call at the end picks it
                        // up and recomputes writeSensitivity.
                        this.updateSetting("write_sensitive", Integer.valueOf(((Integer) value).intValue()));
                    }
                    needSync = false;
                } else if (key.equalsIgnoreCase("setting_traditional_chinese")) {
                    boolean newSetting = ((Boolean) value).booleanValue();
                    if (((Boolean) unit.value).booleanValue() != newSetting) {
                        this.updateSetting("setting_traditional_chinese", Boolean.valueOf(newSetting));
                        context.sendBroadcast(new Intent("action_simplified_traditional_change"));
                    }
                    needSync = false;
                } else if (key.equalsIgnoreCase("skin_id")) {
                    needSync = false;
                } else if (key.equalsIgnoreCase("theme_id")) {
                    needSync = false;
                } else if (key.equalsIgnoreCase("layout_id")) {
                    needSync = false;
                } else if (key.equalsIgnoreCase("setting_last_version")) {
                    needSync = false;
                }

                if (needSync) {
                    writeToPreferences(key, value, false);
                }
            }

            this.save();
            this.loadDefaults(true);
        }
    }

    public final void applyOverrideSettings() {
        // Forced presets are applied only when isAvailable() returns true on the provider, as written
        // here. Each one goes through storeSetting, so a WEAK preset does not replace a persisted
        // key.
        if(this.overrideProvider != null && this.overrideProvider.isAvailable()) {
            TreeMap outerPresets = this.overrideProvider.getSettingMap();
            if(outerPresets != null) {
                for (Map.Entry entry : (Set<Map.Entry>) outerPresets.entrySet()) {
                    String key = (String)entry.getKey();
                    SettingUnit val = (SettingUnit)entry.getValue();
                    // Presets change memory only; nothing here writes them to storage.
                    this.storeSetting(key, val.value, val.effectiveType);
                }
            }
        }

    }

    /**
     * Returns the alpha for the current theme, caching the last theme id and its result in the
     * tracker so that repeated calls for the same theme skip the lookup. With no current theme,
     * 255 is returned.
     */
    public final int getThemeAlpha() {
        int result = 255;
        ThemeUsageTracker handler = this.alphaStore;
        // Uses the theme_id of the shared theme store; when that is null, the id comes from the
        // skin manager.
        String currentTheme = (String)PreferenceHelper.themeStore.getSetting("theme_id");
        if(currentTheme == null) {
            if(SkinManager2.instance == null) {
                SkinManager2.instance = new SkinManager2();
            }

            ThemeInfo manager = SkinManager2.instance.getThemeInfo();
            if(manager != null) {
                currentTheme = manager.getId();
            }
        }

        if(currentTheme != null) {
            // A cache hit returns the stored result, even -1 if that is what was computed earlier.
            if(handler.themeId != null && handler.themeId.equals(currentTheme)) {
                result = handler.themeType;
            } else {
                result = -1;
                if(handler.entries != null) {
                    WordEntry entry = (WordEntry)handler.entries.get(currentTheme);
                    if(entry != null) {
                        // A saved per-theme entry wins; its frequency field holds the alpha.
                        result = entry.getFrequency();
                    }
                }

                // Fall back to the theme's own alpha, then to a default by layout support
                if(result == -1) {
                    if(SkinManager2.instance == null) {
                        SkinManager2.instance = new SkinManager2();
                    }

                    ThemeInfo skinManager = SkinManager2.instance.getThemeInfo();
                    if(skinManager != null) {
                        result = skinManager.getAlpha();
                        if(result == -1) {
                            LayoutSupport supportMode = skinManager.getLayoutSupport();
                            // Example: a theme without its own alpha (-1) that uses universal
                            // replacement or replaceMode 1 gets 166, and others get 255. With no
                            // theme info at all, -1 stays the result.
                            if(supportMode == LayoutSupport.UNIVERSAL_REPALCE || skinManager.replaceMode == 1) {
                                result = 166;
                            } else {
                                result = 255;
                            }
                        }
                    }
                }

                // The result is cached for this theme until a different theme is asked for or
                // loadDefaults builds a new tracker.
                handler.themeId = currentTheme;
                handler.themeType = result;
            }
        }

        return result;
    }
}
