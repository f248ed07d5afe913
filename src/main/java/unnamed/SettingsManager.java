/*
 * Keeps the app's settings in two layers: an in-memory TreeMap of SettingUnit entries keyed by
 * preference name, and the preference store reached through the inherited BaseSettings put, get
 * and save methods. initSettings must run first, because it loads every known key into the map as
 * a WEAK unit, builds the portrait and landscape layout maps, and on first run moves keys out of
 * an older SettingsStore. Writes go through saveSetting, which marks the unit FORCE and then
 * persists the value by its type. Reads go through getSetting, which may let a registered
 * SettingQuery replace the cached value for the foreground package, depending on the effective
 * types of both units. Several keys are plain '$'-separated or comma-separated strings that are
 * packed and unpacked here.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.iflytek.business.operation.entity.AboutInfo;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.entity.CustomizeInfo;
import com.iflytek.inputmethod.adapter.entity.data.SettingUnit;
import com.iflytek.inputmethod.adapter.entity.data.SettingUnit.EffectiveType;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.DebugLog;
import com.iflytek.util.StringUtils;
import com.iflytek.util.system.BaseSettings;
import com.iflytek.util.system.PrefChangeDuringInitListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * 设置管理器
 */
public class SettingsManager extends BaseSettings {
	/**
	 * Tag passed to DebugLog when getLayout finds no layout for a mode.
	 */
	public static final String logTag = SettingsManager.class.getSimpleName();

	/**
	 * Optional source of per-package overrides, set by registerListener and read by getSetting and
	 * refresh. While it is null, getSetting returns the cached unit value unchanged and refresh
	 * does nothing.
	 */
	private SettingQuery configProvider;

	/**
	 * sigleton instance
	 */
	private static SettingsManager instance;

	/**
	 * 获取实例
	 * 
	 * @param context
	 * @param prefs
	 * @return
	 */
	public static SettingsManager getInstance(Context context,
			SharedPreferences prefs) {
		// Creation and lookup share INSTANCE_LOCK, so concurrent first calls build one instance;
		// once it exists, the context and prefs passed by later calls are ignored.
		synchronized (INSTANCE_LOCK) {
			if (instance == null) {
				instance = new SettingsManager(context, prefs);
			}
			return instance;
		}
	}

	/**
	 * 用户词库文件路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserDictPath(Context context) {
		// Built from the app's private files directory plus a fixed name; the file itself is not
		// created or checked here.
		return context.getFilesDir() + File.separator + "user_dict.dic";
	}

	/**
	 * 热词词库文件路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getHotDictPath(Context context) {
		// Same directory as the user dictionary, differing only in the file name.
		return context.getFilesDir() + File.separator + "hot_dict.dic";
	}

	/**
	 * Portrait map from mode id to layout id, with Byte keys and values boxed from the byte
	 * arguments. It stays null until initSettings assigns it, so getLayout, setLayout,
	 * setModeSnapshot and resetInputMode need initSettings to have run first.
	 */
	private Map layouts;
	/**
	 * Landscape counterpart of layouts, filled and persisted separately under its own preference
	 * key.
	 */
	private Map landscapeLayouts;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param prefs
	 */
	private SettingsManager(Context context, SharedPreferences prefs) {
		// Only hands context and prefs to BaseSettings; settingUnits stays empty and the layout
		// maps stay null until initSettings fills them.
		super(context, prefs);
	}

	/**
	 * setting units that started with setting_*
	 */
	private TreeMap settingUnits = new TreeMap();

	/**
	 * Updates the cached unit for key and never writes the key itself to preferences. A WEAK write
	 * is dropped when contains(key) reports the key present, so a WEAK value from refresh cannot
	 * replace a stored one. An existing unit is changed in place rather than replaced, so any
	 * holder of the same SettingUnit object sees the new value and type.
	 */
	private void setUnit(String key, Object value, EffectiveType type,
			boolean commit) {
		if (type == EffectiveType.WEAK && contains(key)) {
			return;
		}

		if (settingUnits.isEmpty() || settingUnits.get(key) == null) {
			settingUnits.put(key, new SettingUnit(value, type));
		} else {
			SettingUnit unit = (SettingUnit) settingUnits.get(key);
			unit.effectiveType = type;
			unit.value = value;
		}
		// Storing "last_use_time" also adds its Integer value to the Long
		// "used_time_statistics_total" and saves the sum; for example a total of 3600 plus a value
		// of 120 saves 3720. The value must be an Integer and the total unit must already exist,
		// as initSettings provides. The nested saveSetting calls setUnit again with the total key,
		// which does not match here, so this does not repeat.
		if (key.equals("last_use_time")) {
			SettingUnit usedTotalTimeUnit = (SettingUnit) settingUnits
					.get("used_time_statistics_total");
			saveSetting(
					"used_time_statistics_total",
					(Long) usedTotalTimeUnit.value + (Integer) value, commit);
		}
	}

	/**
	 * 设置配置管理器类
	 * @param provider
	 */
	public final void registerListener(SettingQuery provider) {
		// Only stores the provider; nothing is subscribed. Passing null turns the per-package
		// overrides off again.
		configProvider = provider;
	}
	
	/**
	 * 获取设置
	 * @param key
	 * @return
	 */
	public final Object getSetting(String key) {
		// Reading this key has a side effect: when the cached value is false it is saved as true
		// and committed, so this and later reads see true unless the provider replaces it. The
		// unit must exist here, because its value is unboxed before the null check below.
		if (key.equals("setting_show_user_experence")) {
			if (!(Boolean) ((SettingUnit) settingUnits.get(key)).value) {
				this.saveSetting("setting_show_user_experence",
						true, true);
			}
		}
		// A key that was never put in settingUnits returns null even if preferences hold it, so a
		// key must be loaded in initSettings or written once before getSetting returns it.
		SettingUnit unit = (SettingUnit) settingUnits.get(key);
		if (unit == null) {
			return null;
		}

		// Override resolution. The package of the top activity of the first running task selects
		// the provider's value. A FORCE local unit, as written by saveSetting, yields only to a
		// FORCE provider unit; a WEAK local unit yields to any provider unit. Example: local FORCE
		// true with provider WEAK false returns true, while local WEAK true with provider WEAK
		// false returns false.
		if (configProvider != null && configProvider.hasSetting(key)) {
			ActivityManager am = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			String packageName = cn.getPackageName();

			SettingUnit configUnit = configProvider.getSetting(key, packageName);
			// The provider knows the key but has no unit for this package, so the cached value
			// stands.
			if (configUnit == null) {
				return unit.value;
			}

			// Reached with a FORCE local unit; a WEAK provider unit falls through to the cached
			// value below.
			if (unit.effectiveType == EffectiveType.FORCE) {
				if (configUnit.effectiveType == EffectiveType.FORCE) {
					return configUnit.value;
				}
			} else {
				return configUnit.value;
			}
		}

		return unit.value;
	}

	/**
	 * put, setValue, saveValue, putValue and set are saveSetting under the names callers use.
	 */
	public final void put(String key, Object value, boolean commit) {
		saveSetting(key, value, commit);
	}

	public final void setValue(String key, Object value, boolean commit) {
		saveSetting(key, value, commit);
	}

	public final void saveValue(String key, Object value, boolean commit) {
		saveSetting(key, value, commit);
	}

	public final void putValue(String key, Object value, boolean commit) {
		saveSetting(key, value, commit);
	}

	public final void set(String key, Object value, boolean commit) {
		saveSetting(key, value, commit);
	}

	/**
	 * Replaces the unit outright with the given type and never writes preferences. Unlike
	 * saveSetting it skips the WEAK guard and the usage-time addition in setUnit.
	 */
	public final void putSetting(String key, Object value, EffectiveType type) {
		settingUnits.put(key, new SettingUnit(value, type));
	}

	/**
	 * 保存设置
	 * 
	 * @param key
	 * @param value
	 * @param commit
	 *            是否提交
	 */
	public final void saveSetting(String key, Object value, boolean commit) {
		// The cache is updated first as FORCE, so getSetting returns this value even before a
		// non-committed write is flushed. Only Integer, Boolean, Long, Float and String values
		// reach preferences; null and any other type stay in memory only. The commit flag goes to
		// the inherited put methods and to the usage-time total written by setUnit.
		setUnit(key, value, EffectiveType.FORCE, commit);

		if (value instanceof Integer) {
			putInt(key, (Integer) value, commit);
		} else if (value instanceof Boolean) {
			putBoolean(key, (Boolean) value, commit);
		} else if (value instanceof Long) {
			putLong(key, (Long) value, commit);
		} else if (value instanceof Float) {
			putFloat(key, (Float) value, commit);
		} else if (value instanceof String) {
			putString(key, (String) value, commit);
		}
	}

	/**
	 * 添加输入法使用天数
	 * 
	 * @param val
	 */
	public final void setImeUsedDayCount(int val) {
		// Stored as an Integer under "ime_used_day_count_key"; initSettings later reads it back
		// through PreferenceHelper.settingsStore for the BlcConfig check.
		saveSetting("ime_used_day_count_key", val, true);
	}

	/**
	 * 添加最后使用输入法时间
	 * 
	 * @param val
	 */
	public final void setLastUseTime(long val) {
		// Stored as a Long, matching the getLong load of the same key in initSettings.
		saveSetting("last_use_ime_time_key", val, true);
	}

	/**
	 * 设置是否已经同意了免责声明
	 * 
	 * @param state
	 */
	public final void setAuthorityState(int state) {
		// Stored as an Integer; initSettings compares this value with 1 when choosing the
		// BlcConfig background flag.
		saveSetting("is_show_agree_decl_key", state, true);
	}

	/**
	 * 重置流量计数器
	 * 
	 * @return
	 */
	public final boolean resetTrafficStatistics() {
		// Zeroes the seven traffic and usage keys in preferences with commit false, then rebuilds
		// their cache units as FORCE with the types the other methods cast to: Float for traffic,
		// Long for the usage total, Integer for last_use_time and String for the begin time. Units
		// are put directly, which skips setUnit's WEAK guard and its usage-time addition. Always
		// returns true.
		this.putFloat("up_traffic_statistics_total_key", 0, false);
		this.putFloat("down_traffic_statistics_total_key", 0, false);
		this.putLong("used_time_statistics_total", 0, false);
		this.putFloat("last_traffic_statistics", 0, false);
		this.putFloat("last_down_traffic_statistics", 0, false);
		this.putInt("last_use_time", 0, false);
		this.putString("last_use_begin_time", "", false);

		settingUnits.put("last_traffic_statistics",
				new SettingUnit(0f, EffectiveType.FORCE));
		settingUnits.put("last_down_traffic_statistics",
				new SettingUnit(0f, EffectiveType.FORCE));
		settingUnits.put("up_traffic_statistics_total_key",
				new SettingUnit(0f, EffectiveType.FORCE));
		settingUnits.put("down_traffic_statistics_total_key",
				new SettingUnit(0f, EffectiveType.FORCE));
		settingUnits.put("last_use_begin_time",
				new SettingUnit("", EffectiveType.FORCE));
		settingUnits.put("used_time_statistics_total",
				new SettingUnit(Long.valueOf(0), EffectiveType.FORCE));
		settingUnits.put("last_use_time", new SettingUnit(
				Integer.valueOf(0), EffectiveType.FORCE));
		// One save call after the non-committing puts above.
		this.save();
		return true;
	}

	/**
	 * 保存流量统计（上传，下载）
	 * 
	 * @param upFlow
	 * @param downFlow
	 */
	public final void saveTrafficStatistics(int upFlow, int downFlow) {
		// 上传
		setUnit("last_traffic_statistics", (float) upFlow,
				EffectiveType.FORCE, true);
		// The cache is updated through setUnit, whose commit flag only matters for last_use_time,
		// while the preference write uses false; the single save at the end persists all four
		// values. The counts passed in as int are stored as float.
		putFloat("last_traffic_statistics", upFlow, false);

		// 下载
		setUnit("last_down_traffic_statistics", (float) downFlow,
				EffectiveType.FORCE, true);
		putFloat("last_down_traffic_statistics", downFlow, false);

		SettingUnit trafficTotalUnit = (SettingUnit) settingUnits
				.get("up_traffic_statistics_total_key"); // 上传
		// Totals accumulate: a cached up total of 1500.0 and upFlow 200 gives 1700.0, written to
		// both cache and preferences. The unit must already hold a Float, which initSettings and
		// resetTrafficStatistics both guarantee.
		float trafficTotal = (Float) trafficTotalUnit.value + upFlow;
		setUnit("up_traffic_statistics_total_key", (float) trafficTotal,
				EffectiveType.FORCE, true);
		putFloat("up_traffic_statistics_total_key", trafficTotal, false);

		trafficTotalUnit = (SettingUnit) settingUnits
				.get("down_traffic_statistics_total_key"); // 下载
		// Same accumulation for the download total, read from its own unit after the upload total
		// has been written.
		trafficTotal = (Float) trafficTotalUnit.value + downFlow;
		setUnit("down_traffic_statistics_total_key",
				(float) trafficTotal, EffectiveType.FORCE, true);
		putFloat("down_traffic_statistics_total_key", trafficTotal,
				false);

		// Persists all four non-committed float writes together.
		save();
	}

	/**
	 * 设置用户经验改进计划信息
	 * 
	 * @param aboutInfo
	 * @param key
	 */
	public final void setUserExperience(AboutInfo aboutInfo, String key,
			String packageBuildingKey, String packageBuildingValue) {
		// Builds "key$value$time$title" and saves it under "user_exper_key". Nothing is saved when
		// aboutInfo or its time is null, when its time equals key ignoring case, or when its link
		// URL is empty; the URL itself is not stored. Example: channel key "ch", value "v1", time
		// "t1" and title "hello" give "ch$v1$t1$hello".
		StringBuffer buf = new StringBuffer("");
		if (aboutInfo != null && aboutInfo.getTime() != null
				&& !aboutInfo.getTime().equalsIgnoreCase(key)
				&& !TextUtils.isEmpty(aboutInfo.getLinkUrl())) {
			buf.append(packageBuildingKey + "$").append( // 渠道号
					packageBuildingValue + "$") // 渠道值
					.append(aboutInfo.getTime() + "$") // 时间戳
					.append(aboutInfo.getTitle());

			String strInfo = buf.toString();
			if (strInfo != null) {
				saveSetting("user_exper_key", strInfo, true);
			}
		}
	}

	/**
	 * 获取用户经验改进信息
	 * 
	 * @param packageBuildingKey
	 *            渠道号
	 * @param packageBuildingValue
	 *            渠道值
	 * @return
	 */
	public final AboutInfo getUserExperience(String packageBuildingKey,
			String packageBuildingValue) {
		// Splits the saved string on '$' and returns time and title only when the first two tokens
		// match the given channel key and value, ignoring case; otherwise, or when nothing is
		// saved, it returns null. Both arguments must be non-null. StringTokenizer skips empty
		// tokens, so an empty field shifts later ones left: "ch$$t1$hello" gives key "ch" and
		// value "t1".
		String str = (String) getSetting("user_exper_key");
		StringTokenizer st;

		if (!TextUtils.isEmpty(str)) {
			st = new StringTokenizer(str, "$");

			// At most five fields are read; extra ones are ignored and missing ones stay null.
			String[] strs = new String[5];
			int count = 0;
			while (st.hasMoreTokens()
					&& count < 5) {
				strs[count++] = st.nextToken();
			}

			String key = strs[0];
			String version = strs[1];
			if (packageBuildingKey.equalsIgnoreCase(key)
					&& packageBuildingValue.equalsIgnoreCase(version)) {
				AboutInfo getUserExperienceInfo = new AboutInfo();
				getUserExperienceInfo.setTime(strs[2]);
				getUserExperienceInfo.setTitle(strs[3]);
				return getUserExperienceInfo;
			}
		}
		return null;
	}

	/**
	 * 设置关于界面的信息内容
	 * 
	 * @param aboutInfo
	 * @param key
	 *            渠道标识，如果与aboutInfo 中的Time相同，则无需保存
	 */
	public final void setAboutInfo(AboutInfo aboutInfo, String key,
			String packageBuildingKey, String packageBuildingValue) {
		StringBuffer buf = new StringBuffer("");
		// The target key follows the default locale at save time: English goes to "about_key_en",
		// every other language to "about_key_zh". Unlike setUserExperience, the title must be
		// non-empty too and the link URL is stored as a fifth field.
		String language = Locale.getDefault().getLanguage();
		if (aboutInfo != null && aboutInfo.getTime() != null
				&& !aboutInfo.getTime().equalsIgnoreCase(key)
				&& !TextUtils.isEmpty(aboutInfo.getTitle())
				&& !TextUtils.isEmpty(aboutInfo.getLinkUrl())) {
			buf.append(packageBuildingKey + "$").append( // 渠道号
					packageBuildingValue + "$") // 渠道值
					.append(aboutInfo.getTime() + "$") // 时间戳
					.append(aboutInfo.getTitle() + "$") // 内容
					.append(aboutInfo.getLinkUrl()); // URL

			String strInfo = buf.toString();
			if (strInfo != null) {
				// Compared with Locale.ENGLISH's language code, so any English locale variant
				// selects the English key.
				if (language.equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
					saveSetting("about_key_en", strInfo, true);
				} else {
					saveSetting("about_key_zh", strInfo, true);
				}
			}
		}
	}

	/**
	 * 获取关于界面的信息内容
	 * 
	 * @param language
	 * @return
	 */
	public final AboutInfo getAboutInfo(String language,
			String packageBuildingKey, String packageBuildingValue) {
		// The language is passed in rather than read from the default locale, so the caller must
		// pass the language that was in effect when setAboutInfo saved; any non-English code reads
		// the zh entry. On a channel match it returns time, title and link URL from fields three
		// to five; the same '$' tokenizing rules as getUserExperience apply.
		String str;
		if (language.equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
			str = (String) getSetting("about_key_en");
		} else {
			str = (String) getSetting("about_key_zh");
		}
		StringTokenizer st;
		if (!TextUtils.isEmpty(str)) {
			st = new StringTokenizer(str, "$");

			String[] strs = new String[5];
			int count = 0;
			while (st.hasMoreTokens()
					&& count < 5) {
				strs[count++] = st.nextToken();
			}

			String key = strs[0];
			String version = strs[1];
			if (packageBuildingKey.equalsIgnoreCase(key)
					&& packageBuildingValue.equalsIgnoreCase(version)) {
				AboutInfo aboutInfo = new AboutInfo();
				aboutInfo.setTime(strs[2]);
				aboutInfo.setTitle(strs[3]);
				aboutInfo.setLinkUrl(strs[4]);
				return aboutInfo;
			}
		}
		return null;
	}

	/**
	 * 获取定制信息
	 * 
	 * @param language
	 * @param packageBuildingKey
	 *            渠道号
	 * @param packageBuildingValue
	 *            渠道值
	 * @return
	 */
	public final CustomizeInfo getCustomizeInfo(String language,
			String packageBuildingKey, String packageBuildingValue) {
		// Reads up to nine '$'-separated fields from the custom key chosen by language. When the
		// first two fields match the channel key and value, fields three to nine map in order to
		// time, title, summary, link URL, link text, logo URL and name; otherwise null is
		// returned.
		CustomizeInfo customizeInfo = null;
		String str;
		if (language.equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
			str = (String) getSetting("custom_key_en");
		} else {
			str = (String) getSetting("custom_key_zh");
		}
		StringTokenizer st;
		if (!TextUtils.isEmpty(str)) {
			st = new StringTokenizer(str, "$");

			String[] strs = new String[9];
			int count = 0;
			while (st.hasMoreTokens()
					&& count < 9) {
				strs[count++] = st.nextToken();
			}

			String key = strs[0];
			String version = strs[1];
			if (packageBuildingKey.equalsIgnoreCase(key)
					&& packageBuildingValue.equalsIgnoreCase(version)) {
				customizeInfo = new CustomizeInfo();
				// 字段值为"null"时视为空
				String temp = null;
				// A field that is absent or the literal text "null" in any letter case becomes
				// null; for example "NULL" gives null and "abc" stays "abc".
				customizeInfo.setTime((temp = strs[2]) != null
						&& temp.equalsIgnoreCase("null") ? null
						: temp);
				customizeInfo.setTitle((temp = strs[3]) != null
						&& temp.equalsIgnoreCase("null") ? null
						: temp);
				customizeInfo.setSummary((temp = strs[4]) != null
						&& temp.equalsIgnoreCase("null") ? null
						: temp);
				customizeInfo.setLinkUrl((temp = strs[5]) != null
						&& temp.equalsIgnoreCase("null") ? null
						: temp);
				customizeInfo.setLinkText((temp = strs[6]) != null
						&& temp.equalsIgnoreCase("null") ? null
						: temp);
				customizeInfo
						.setLogoUrl((temp = strs[7]) != null
								&& temp.equalsIgnoreCase("null") ? null
								: temp);
				customizeInfo.setName((temp = strs[8]) != null
						&& temp.equalsIgnoreCase("null") ? null
						: temp);
				return customizeInfo;
			}
		}
		return null;
	}

	/**
	 * 获得调频布局
	 * 
	 * @param modleId
	 *            标识模式
	 * @return
	 */
	public final byte getLayout(byte modleId, boolean isLandscape) {
		// Returns 0 when the mode has no entry and logs the mode as an int. The byte argument is
		// boxed to Byte for the lookup, matching the Byte keys setLayout stores, so a map parsed
		// by SkinUtils.parseMapString has to use the same key type for lookups to hit.
		byte layoutId = 0;
		if (isLandscape) {
			if (landscapeLayouts.containsKey(modleId)) {
				layoutId = (Byte) landscapeLayouts.get(modleId);
			} else {
				DebugLog.d(logTag, "not have: " + (int) modleId);
			}
		} else {
			if (layouts.containsKey(modleId)) {
				layoutId = (Byte) layouts.get(modleId);
			} else {
				DebugLog.d(logTag, "not have: " + (int) modleId);
			}
		}

		return layoutId;
	}

	/**
	 * 软键盘单模式调频
	 * 
	 * @param layoutId
	 *            布局ID
	 * @param modleId
	 *            标识模式
	 * @param isLandscape
	 *            是否横屏
	 */
	public final void setLayout(byte layoutId, byte modleId,
			boolean isLandscape) {
		// The instance check passes only once getInstance has created the singleton. The map entry
		// is written, and the whole map serialized with SkinUtils.mapToString and committed, only
		// when the mode is new or its layout differs, so repeating a call with the same values
		// writes nothing.
		if (instance != null) {
			if (isLandscape) {
				if (!landscapeLayouts.containsKey(modleId)
						|| layoutId != ((Byte) landscapeLayouts.get(modleId))
								.byteValue()) {
					landscapeLayouts.put(modleId, layoutId);
					// The landscape preference key is spelled "landcape"; it has to stay identical
					// to the key initSettings reads and the migration moves.
					putString("input_mode_layout_landcape",
							SkinUtils.mapToString(landscapeLayouts), true);
				}
			} else {
				if (!layouts.containsKey(modleId)
						|| layoutId != ((Byte) layouts.get(modleId))
								.byteValue()) {
					layouts.put(modleId, layoutId);
					putString("input_mode_layout",
							SkinUtils.mapToString(layouts), true);
				}
			}
		}
	}

	/**
	 * 软键盘多模式调频
	 * 
	 * @param keyIds
	 *            模式ID
	 * @param isLandscape
	 *            是否横屏
	 */
	public final void setModeSnapshot(byte[] keyIds, boolean isLandscape) {
		// keyIds holds two mode/layout pairs, modes at [0] and [2] and their layouts at [1] and
		// [3], so it needs at least four entries. Both pairs are stored and one serialized write
		// is made if either pair is new or differs; for example {1,5,2,6} against a map that holds
		// 1→5 but no 2 adds 2→6 and rewrites the whole map.
		if (instance != null) {
			if (isLandscape) {
				if (!landscapeLayouts.containsKey(keyIds[0])
						|| keyIds[1] != ((Byte) landscapeLayouts
								.get(keyIds[0])).byteValue()
						|| !landscapeLayouts.containsKey(keyIds[2])
						|| keyIds[3] != ((Byte) landscapeLayouts
								.get(keyIds[2])).byteValue()) {
					landscapeLayouts.put(keyIds[0], keyIds[1]);
					landscapeLayouts.put(keyIds[2], keyIds[3]);
					putString("input_mode_layout_landcape",
							SkinUtils.mapToString(landscapeLayouts), true);
				}
			} else {
				if (!layouts.containsKey(keyIds[0])
						|| keyIds[1] != ((Byte) layouts.get(keyIds[0]))
								.byteValue()
						|| !layouts.containsKey(keyIds[2])
						|| keyIds[3] != ((Byte) layouts.get(keyIds[2]))
								.byteValue()) {
					layouts.put(keyIds[0], keyIds[1]);
					layouts.put(keyIds[2], keyIds[3]);
					putString("input_mode_layout",
							SkinUtils.mapToString(layouts), true);
				}
			}
		}
	}

	/**
	 * 重置数字键调频到默认布局
	 */
	public final void resetInputMode() {
		// Sets assist_type to 0 in cache and preferences, empties both layout maps in place, and
		// then writes null strings for both layout keys. The cached units for those keys are not
		// touched, so getSetting on them still returns the previous string until initSettings
		// loads them again.
		this.saveSetting("assist_type", 0, true);
		layouts.clear();
		landscapeLayouts.clear();

		this.putString("input_mode_layout", null, true);
		this.putString("input_mode_layout_landcape", null, true);
	}

	/**
	 * 重置输入法模式
	 */
	public final void resetInputModeMethod() {
		// Reloads "input_mode_method" from preferences with default "1,4" into a new WEAK unit,
		// dropping any FORCE state, so a provider value for this key takes precedence again in
		// getSetting.
		String inputModeMethod = getString("input_mode_method",
				"1,4");
		settingUnits.put("input_mode_method", new SettingUnit(
				inputModeMethod, EffectiveType.WEAK));
	}

	/**
	 * 应用配置设置
	 */
	public final void refresh() {
		// Applies every provider entry through setUnit with the entry's own effective type and
		// commit true. WEAK entries are skipped for keys contains reports present, while FORCE
		// entries replace cached values. These writes reach only the cache, except a
		// "last_use_time" entry, which also adds to the saved usage total.
		if (configProvider == null || !configProvider.isAvailable()) {
			return;
		}

		TreeMap map = configProvider.getSettingMap();
		if (map == null) {
			return;
		}

		for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
			String key = (String) entry.getKey();
			SettingUnit unit = (SettingUnit) entry.getValue();

			setUnit(key, unit.value, unit.effectiveType, true);
		}
	}

	/**
	 * Treats the setting as a comma list split by SkinUtils.splitEscaped. A missing or blank value
	 * is replaced by value; otherwise value is appended after a comma only when no element equals
	 * it. Example: "1,4" plus "2" saves "1,4,2", and "1,4" plus "4" saves "1,4". The result is
	 * always saved and committed, even when unchanged.
	 */
	private void setInputModeMethod(String key, String value) {
		String inputMode = (String) getSetting(key);
		if (inputMode == null || inputMode.trim().length() == 0) {
			saveSetting(key, value, true);
			return;
		}

		int i = 0;
		String[] inputModeMethod = SkinUtils.splitEscaped(inputMode, ',');
		if (inputModeMethod != null) {
			for (; i < inputModeMethod.length; i++) {
				if (inputModeMethod[i].equals(value)) {
					break;
				}
			}
			// i reaches the array length only when the loop found no element equal to value.
			if (i == inputModeMethod.length) {
				inputMode = SkinUtils.appendString(inputMode, value, ",");
			}
		}

		saveSetting(key, inputMode, true);
	}

	/**
	 * 保存输入模式
	 * 
	 * @param key
	 *            键字
	 * @param value
	 *            值
	 */
	public final void addInputMode(String key, String value) {
		// Reads the current list through getSetting, so a provider override for key becomes the
		// base the new value is added to.
		setInputModeMethod(key, value);
	}

	/**
	 * 设置已删除主题的
	 * 
	 * @param themeId
	 */
	public final void addDeletedTheme(String themeId) {
		// Does nothing when the cached list is null, meaning the key was never loaded into
		// settingUnits, or when themeId is empty. Otherwise it appends themeId to the comma list
		// when it is not already there and commits the result; initSettings loads this key with ""
		// as its default.
		String deleteThemeId = (String) getSetting("delete_theme_id");
		if (deleteThemeId == null) {
			return;
		}
		if (TextUtils.isEmpty(themeId)) {
			return;
		}
		String[] deleteThemes;

		deleteThemes = SkinUtils.splitEscaped(deleteThemeId, ',');
		if (deleteThemes != null) {
			int i = 0;
			for (; i < deleteThemes.length; i++) {
				if (deleteThemes[i].equals(themeId)) {
					break;
				}
			}
			if (i == deleteThemes.length) {
				deleteThemeId = SkinUtils.appendString(deleteThemeId, themeId, ",");
			}
		}

		saveSetting("delete_theme_id", deleteThemeId, true);
	}

	/**
	 * 从已删除主题中移除
	 * 
	 * @param themeId
	 */
	public final void removeDeletedTheme(String themeId) {
		// When the split list has one element the key is cleared to "" without comparing that
		// element to themeId. Otherwise the first element equal to themeId is removed and the rest
		// are joined with a trailing comma, e.g. "a,b,c" minus "b" saves "a,c,".
		String deleteThemeId = (String) getSetting("delete_theme_id");
		String[] deleteTheme = SkinUtils.splitEscaped(deleteThemeId, ',');
		if (deleteTheme.length == 1) {
			saveSetting("delete_theme_id", "", true);
		} else {
			List<String> list = new ArrayList<String>(Arrays
					.asList(deleteTheme));
			list.remove(themeId);
			StringBuffer sb = new StringBuffer();
			for (String s : list) {
				sb.append(s).append(",");

			}
			saveSetting("delete_theme_id", sb.toString(), true);
		}
	}

	/**
	 * 主题是否已经被删除
	 * 
	 * @param themeId
	 */
	public final boolean isThemeDeleted(String themeId) {
		// Exact, case-sensitive match over the comma list; a null or empty split result counts as
		// not deleted.
		String deleteThemeId = (String) getSetting("delete_theme_id");
		String[] deleteTheme = SkinUtils.splitEscaped(deleteThemeId, ',');
		boolean hasDeleted = false;
		if (deleteTheme != null && deleteTheme.length != 0) {
			for (int i = 0; i < deleteTheme.length; i++) {
				if (deleteTheme[i].equals(themeId)) {
					hasDeleted = true;
					break;
				}
			}
		}
		return hasDeleted;
	}

	/**
	 * 判断插件是否已经最删除
	 * 
	 * @param pluginId
	 * @return
	 */
	public final boolean isPluginDeleted(String pluginId) {
		// Same lookup as isThemeDeleted but over "delete_plugin_id", which initSettings loads with
		// "" as its default.
		String deletePluginsId = (String) getSetting("delete_plugin_id");
		String[] deletePlugins = SkinUtils.splitEscaped(deletePluginsId, ',');
		boolean hasDeleted = false;
		if (deletePlugins != null && deletePlugins.length != 0) {
			for (int i = 0; i < deletePlugins.length; i++) {
				if (deletePlugins[i].equals(pluginId)) {
					hasDeleted = true;
					break;
				}
			}
		}
		return hasDeleted;
	}

	/**
	 * 保存用户登录信息
	 * 
	 * @param enable
	 * @param account
	 * @param uid
	 * @param password
	 * @param sid
	 * @param voiceIsPersonal
	 */
	public final void saveUserLogin(boolean enable, String account,
			String uid, String password, String sid, boolean voiceIsPersonal) {
		// Compares each incoming value with the cached one and writes only the changed fields with
		// commit false, then calls save once if anything changed. An empty uid or sid is ignored
		// rather than stored, so a blank value never clears them, while account and password are
		// compared and stored even when empty.
		boolean changed = false;

		// Both boolean keys are unboxed from the cache, so initSettings must have loaded them
		// before this runs.
		boolean lastLoginStatus = (Boolean) getSetting("setting_user_login");
		if (lastLoginStatus != enable) {
			saveSetting("setting_user_login", enable, false);
			changed = true;
		}

		String str = (String) getSetting("setting_user_account");
		if (!StringUtils.equals(str, account)) {
			saveSetting("setting_user_account", account, false);
			changed = true;
		}

		str = (String) getSetting("setting_user_id");
		if (!TextUtils.isEmpty(uid) && !StringUtils.equals(str, uid)) {
			saveSetting("setting_user_id", uid, false);
			changed = true;
		}

		str = (String) getSetting("setting_user_password");
		if (!StringUtils.equals(str, password)) {
			saveSetting("setting_user_password", password, false);
			changed = true;
		}

		// sid
		str = (String) getSetting("terminal_login_sid");
		if (!TextUtils.isEmpty(sid) && !StringUtils.equals(str, sid)) {
			saveSetting("terminal_login_sid", sid, false);
			changed = true;
		}

		boolean lastVoiceIsPersonal = (Boolean) getSetting("voice_is_personal");
		if (lastVoiceIsPersonal != voiceIsPersonal) {
			saveSetting("voice_is_personal", voiceIsPersonal, false);
			changed = true;
		}

		if (changed) {
			save();
		}
	}

	/**
	 * 初始化设置
	 * 
	 * @param oldStore
	 *            老的设置
	 * @param first
	 *            是否是首次进入
	 */
	public final void initSettings(SettingsStore oldStore, boolean first) {
		// 当前版本
		int lastVer = getInt("user_ver_code", 0);
		// A stored version code of 0 means none was saved, so the installed package's versionCode
		// is used; if the package lookup fails the value stays 0. The result is cached as WEAK and
		// not written back to preferences.
		if (lastVer == 0) {
			try {
				lastVer = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		settingUnits.put("user_ver_code", new SettingUnit(
				lastVer, EffectiveType.WEAK));

		// 更新信息弹出框提示NOTICE提示框次数
		int getNoticeState = 1;
		// Always cached as 1 on every init, whatever preferences hold for this key.
		settingUnits.put("key_notice_state", new SettingUnit(
				getNoticeState, EffectiveType.WEAK));

		// Each block below follows one pattern: read the preference with a default and cache it as
		// a WEAK unit, so getSetting can serve it and a later saveSetting turns it into FORCE. A
		// key that is not loaded here returns null from getSetting until something writes it.
		String lastSkinName = getString("skin_id",
				null);
		settingUnits.put("skin_id", new SettingUnit(lastSkinName,
				EffectiveType.WEAK));
		// When this store has a skin_id, its cached value is pushed into oldStore as well.
		if (contains("skin_id")) {
			oldStore.updateSetting("skin_id",
					getSetting("skin_id"));
		}
		long lastLightTime = getLong("last_light_time",
				0L);
		settingUnits.put("last_light_time", new SettingUnit(
				lastLightTime, EffectiveType.WEAK));

		// 获取应用推荐Tab开关
		boolean isHide = getBoolean("app_recommend_tab",
				false);
		settingUnits.put("app_recommend_tab", new SettingUnit(
				isHide, EffectiveType.WEAK));

		// 应用推荐Tab上的Toast
		String toastApp = getString("app_recommend_toast",
				null);
		settingUnits.put("app_recommend_toast", new SettingUnit(
				toastApp, EffectiveType.WEAK));

		String themeName = getString("theme_id",
				null);
		settingUnits.put("theme_id", new SettingUnit(themeName,
				EffectiveType.WEAK));

		String layoutName = getString("layout_id",
				null);
		settingUnits.put("layout_id", new SettingUnit(
				layoutName, EffectiveType.WEAK));

		String useThemeInfo = getString("used_inner_theme_info",
				null);
		settingUnits.put("used_inner_theme_info", new SettingUnit(
				useThemeInfo, EffectiveType.WEAK));

		// 设置旧的设置
		if (contains("theme_id")) {
			oldStore.updateSetting("theme_id",
					getString("theme_id", null));
		}
		if (contains("layout_id")) {
			oldStore.updateSetting("layout_id",
					getString("layout_id", null));
		}

		int isLastVerNewFeature = getInt(
				"setting_last_version_newfeature",
				0);
		settingUnits.put("setting_last_version_newfeature",
				new SettingUnit(isLastVerNewFeature, EffectiveType.WEAK));

		// 是否显示abc 和123
		boolean isShowAbcAndDigital = getBoolean("is_show_ab_digit",
				true);
		settingUnits.put("is_show_ab_digit", new SettingUnit(
				isShowAbcAndDigital, EffectiveType.WEAK));

		// 是否显示联想词条
		boolean isShowAssociative = getBoolean(
				"is_show_associative_word_open_up",
				false);
		settingUnits.put("is_show_associative_word_open_up",
				new SettingUnit(isShowAssociative, EffectiveType.WEAK));

		// 是否提示安装sd卡
		boolean isInstallSdcardTipShown = getBoolean(
				"install_sdcard_tip_shown", false);
		settingUnits.put("install_sdcard_tip_shown",
				new SettingUnit(isInstallSdcardTipShown, EffectiveType.WEAK));

		// 是否显示用户体验改进信息
		boolean mShowUserExperience = getBoolean(
				"setting_show_user_experence",
				false);
		settingUnits.put("setting_show_user_experence",
				new SettingUnit(mShowUserExperience, EffectiveType.WEAK));

		// 设置流量统计
		float upFlowStatisticsTotal = getFloat(
				"up_traffic_statistics_total_key", 0);
		settingUnits.put("up_traffic_statistics_total_key",
				new SettingUnit(upFlowStatisticsTotal, EffectiveType.WEAK));

		float downFlowStatisticsTotal = getFloat(
				"down_traffic_statistics_total_key", 0);
		settingUnits.put("down_traffic_statistics_total_key",
				new SettingUnit(downFlowStatisticsTotal, EffectiveType.WEAK));

		long usedTimeStatisticsTotal = getLong(
				"used_time_statistics_total", 0);
		settingUnits.put("used_time_statistics_total",
				new SettingUnit(usedTimeStatisticsTotal, EffectiveType.WEAK));

		int lastUseTime = getInt("last_use_time", 0);
		settingUnits.put("last_use_time", new SettingUnit(
				lastUseTime, EffectiveType.WEAK));

		float lastFlowStatistics = getFloat(
				"last_traffic_statistics", 0);
		settingUnits.put("last_traffic_statistics",
				new SettingUnit(lastFlowStatistics, EffectiveType.WEAK));

		float downLastFlowStatistics = getFloat(
				"last_down_traffic_statistics", 0);
		settingUnits.put("last_down_traffic_statistics",
				new SettingUnit(downLastFlowStatistics, EffectiveType.WEAK));

		String lastUseBeginTime = getString("last_use_begin_time",
				"");
		settingUnits.put("last_use_begin_time", new SettingUnit(
				lastUseBeginTime, EffectiveType.WEAK));

		// 图片最后清除缓存时间
		long picLastCleanTime = getLong("pic_last_clean_time",
				0L);
		settingUnits.put("pic_last_clean_time", new SettingUnit(
				picLastCleanTime, EffectiveType.WEAK));

		int settingKeyPrevious = getInt("setting_key_previous",
				1);
		settingUnits.put("setting_key_previous", new SettingUnit(
				settingKeyPrevious, EffectiveType.WEAK));

		// 已删除插件的Id号
		String deletePluginId = getString("delete_plugin_id",
				"");
		settingUnits.put("delete_plugin_id", new SettingUnit(
				deletePluginId, EffectiveType.WEAK));

		boolean showNewInputMethod = getBoolean(
				"key_handwrite_plugin_showed",
				false);
		settingUnits.put("key_handwrite_plugin_showed",
				new SettingUnit(showNewInputMethod, EffectiveType.WEAK));

		boolean showClickedNewInputMethod = getBoolean(
				"key_handwrite_plugin_click_showed",
				false);
		settingUnits.put("key_handwrite_plugin_click_showed",
				new SettingUnit(showClickedNewInputMethod, EffectiveType.WEAK));

		// Defaults to true when unset, unlike most flags here, which default to false.
		boolean isSupportAlpha = getBoolean("key_support_alpha",
				true);
		settingUnits.put("key_support_alpha", new SettingUnit(
				isSupportAlpha, EffectiveType.WEAK));

		// 上次输入模式的键盘
		String lastInputModeMethod = getString(
				"input_mode_method",
				"1,4"); // 输入模式
		settingUnits.put("input_mode_method", new SettingUnit(
				lastInputModeMethod, EffectiveType.WEAK));

		String lastLayouts = getString("input_mode_layout",
				null); // 九宫格布局
		settingUnits.put("input_mode_layout",
				new SettingUnit(lastLayouts, EffectiveType.WEAK));

		// The layout maps are parsed from the cached unit just created, so they reflect
		// preferences at init time, including any provider override for the key; a missing string
		// gives an empty map.
		lastLayouts = (String) getSetting("input_mode_layout");
		if (lastLayouts == null) {
			layouts = new TreeMap();
		} else {
			layouts = SkinUtils.parseMapString(lastLayouts);
		}

		lastLayouts = getString("input_mode_layout_landcape",
				null); // 横屏九宫格布局
		settingUnits.put("input_mode_layout_landcape", new SettingUnit(
				lastLayouts, EffectiveType.WEAK));
		// Same parsing for landscape; getLayout and setLayout work on these maps, not on the
		// cached strings.
		lastLayouts = (String) getSetting("input_mode_layout_landcape");
		if (lastLayouts == null) {
			landscapeLayouts = new TreeMap();
		} else {
			landscapeLayouts = SkinUtils.parseMapString(lastLayouts);
		}

		// Default 0 is also the value resetInputMode writes back.
		int lastAssistType = getInt("assist_type",
				0); // 辅助键盘
		settingUnits.put("assist_type", new SettingUnit(
				lastAssistType, EffectiveType.WEAK));

		boolean isChineseMethodMode = getBoolean(
				"is_chinese_method_mode",
				true);
		settingUnits.put("is_chinese_method_mode",
				new SettingUnit(isChineseMethodMode, EffectiveType.WEAK));

		// 词库更新
		String classdictIds = getString("classdict_ids_setting",
				null);
		settingUnits.put("classdict_ids_setting", new SettingUnit(
				classdictIds, EffectiveType.WEAK));

		// Defaults to -1 when unset, while the first-run migration below reads the old store's
		// value with a default of 0.
		long lastValidationDate = getLong("last_validation_date",
				-1L);
		settingUnits.put("last_validation_date", new SettingUnit(
				lastValidationDate, EffectiveType.WEAK));

		// 设置登录用户信息
		String userAccount = getString("setting_user_account",
				"");
		settingUnits.put("setting_user_account", new SettingUnit(
				userAccount, EffectiveType.WEAK));

		String userPassword = getString("setting_user_password",
				"");
		settingUnits.put("setting_user_password",
				new SettingUnit(userPassword, EffectiveType.WEAK));

		boolean isLogin = getBoolean("setting_user_login",
				false);
		settingUnits.put("setting_user_login", new SettingUnit(
				isLogin, EffectiveType.WEAK));

		boolean voiceIsPersonal = getBoolean("voice_is_personal",
				false);
		settingUnits.put("voice_is_personal",
				new SettingUnit(voiceIsPersonal, EffectiveType.WEAK));

		// 标识
		String uid = getString("terminal_uid",
				"");
		settingUnits.put("terminal_uid", new SettingUnit(
				uid, EffectiveType.WEAK));

		// SessionID
		String sessionId = getString("terminal_sid",
				"");
		settingUnits.put("terminal_sid", new SettingUnit(
				sessionId, EffectiveType.WEAK));

		// LoginSessionID
		String loginSessionId = getString("terminal_login_sid",
				"");
		settingUnits.put("terminal_login_sid", new SettingUnit(
				loginSessionId, EffectiveType.WEAK));

		// 验证码
		String validationCode = getString("validation_code",
				"");
		settingUnits.put("validation_code", new SettingUnit(
				validationCode, EffectiveType.WEAK));

		long lastCheckNewVersionTime = getLong(
				"last_check_new_version_time",
				0L);
		settingUnits.put("last_check_new_version_time",
				new SettingUnit(lastCheckNewVersionTime, EffectiveType.WEAK));

		long lastGetNotifyTime = getLong("last_get_notify_time",
				0L);
		settingUnits.put("last_get_notify_time", new SettingUnit(
				lastGetNotifyTime, EffectiveType.WEAK));

		long lastCheckDownresTime = getLong(
				"last_check_downres_time",
				0L);
		settingUnits.put("last_check_downres_time",
				new SettingUnit(lastCheckDownresTime, EffectiveType.WEAK));

		String customizeInformationCacheZh = getString(
				"custom_key_zh",
				null);
		settingUnits.put("custom_key_zh", new SettingUnit(
				customizeInformationCacheZh, EffectiveType.WEAK));

		String customizeInformationCacheEn = getString(
				"custom_key_en",
				null);
		settingUnits.put("custom_key_en", new SettingUnit(
				customizeInformationCacheEn, EffectiveType.WEAK));

		String aboutInformationCacheZh = getString(
				"about_key_zh",
				null);
		settingUnits.put("about_key_zh", new SettingUnit(
				aboutInformationCacheZh, EffectiveType.WEAK));

		String aboutInformationCacheEn = getString(
				"about_key_en",
				null);
		settingUnits.put("about_key_en", new SettingUnit(
				aboutInformationCacheEn, EffectiveType.WEAK));

		// 热词更新时间戳
		String hotwordTimestamp = getString(
				"hot_word_updating_timestamp_key",
				"");
		settingUnits.put("hot_word_updating_timestamp_key",
				new SettingUnit(hotwordTimestamp, EffectiveType.WEAK));

		// 热词更新时间戳
		String keyHotswordtimestamp = getString(
				"hotwordtimestamp",
				"");
		settingUnits.put("hotwordtimestamp", new SettingUnit(
				keyHotswordtimestamp, EffectiveType.WEAK));

		// 热词更新文件描述
		String hotwordUpdatingDesc = getString(
				"hot_word_updating_desc_key",
				"");
		settingUnits.put("hot_word_updating_desc_key",
				new SettingUnit(hotwordUpdatingDesc, EffectiveType.WEAK));

		// 用户自定义昵称
		String userNickName = getString("user_nick_name",
				"");
		settingUnits.put("user_nick_name", new SettingUnit(
				userNickName, EffectiveType.WEAK));
		// 自动备份的间隔时间
		int autoBackUpInterval = getInt("auto_back_up_interval",
				7);
		settingUnits.put("auto_back_up_interval",
				new SettingUnit(autoBackUpInterval, EffectiveType.WEAK));

		// 手写设置对话框
		boolean handwriteSettingKeyDialog = getBoolean(
				"handwrite_setting_key_dialog",
				false);
		settingUnits.put("handwrite_setting_key_dialog",
				new SettingUnit(handwriteSettingKeyDialog, EffectiveType.WEAK));

		// 全屏手写对话框
		boolean handwriteScreenKeyDialog = getBoolean(
				"handwrite_screen_key_dialog",
				false);
		settingUnits.put("handwrite_screen_key_dialog",
				new SettingUnit(handwriteScreenKeyDialog, EffectiveType.WEAK));

		String userId = getString("setting_user_id",
				"");
		settingUnits.put("setting_user_id", new SettingUnit(userId,
				EffectiveType.WEAK));

		// 上次通过网络备份词库的时间
		String lastDictNetBackupTime = getString(
				"last_backup_dict_net_time",
				"");
		settingUnits.put("last_backup_dict_net_time",
				new SettingUnit(lastDictNetBackupTime, EffectiveType.WEAK));

		long settingsUpdateKey = getLong("settings_update_key",
				0L);
		settingUnits.put("settings_update_key", new SettingUnit(
				settingsUpdateKey, EffectiveType.WEAK));

		long lastLocalSynContactTime = getLong(
				"last_local_syn_contact_time",
				0L);
		settingUnits.put("last_local_syn_contact_time",
				new SettingUnit(lastLocalSynContactTime, EffectiveType.WEAK));

		long lastGetConfigTime = getLong(
				"last_get_config_time",
				0L);
		settingUnits.put("last_get_config_time",
				new SettingUnit(lastGetConfigTime, EffectiveType.WEAK));

		long lastSynContactTime = getLong(
				"last_syn_contact_time",
				0L);
		settingUnits.put("last_syn_contact_time",
				new SettingUnit(lastSynContactTime, EffectiveType.WEAK));

		long lastSynAitalkContactTime = getLong(
				"last_syn_aitalk_contact_time",
				0L);
		settingUnits.put("last_syn_aitalk_contact_time",
				new SettingUnit(lastSynAitalkContactTime, EffectiveType.WEAK));

		long lastGetConfigAlarmTime = getLong(
				"last_get_config_alarm_time",
				0L);
		settingUnits.put("last_get_config_alarm_time",
				new SettingUnit(lastGetConfigAlarmTime, EffectiveType.WEAK));

		long lastCheckMenuTime = getLong(
				"last_check_menu_time",
				0L);
		settingUnits.put("last_check_menu_time",
				new SettingUnit(lastCheckMenuTime, EffectiveType.WEAK));

		// 网络上次备份设置的时间
		String lastSettingsNetBackupTime = getString(
				"last_backup_settings_net_time",
				"");
		settingUnits.put("last_backup_settings_net_time",
				new SettingUnit(lastSettingsNetBackupTime, EffectiveType.WEAK));

		long lastSettingsLocalBackupTime = getLong(
				"last_backup_settings_local_time",
				0L);
		settingUnits.put("last_backup_settings_local_time",
				new SettingUnit(lastSettingsLocalBackupTime, EffectiveType.WEAK));

		long lastSettingsIntBackupTime = getLong(
				"last_backup_settings_interface_time",
				0L);
		settingUnits.put("last_backup_settings_interface_time",
				new SettingUnit(lastSettingsIntBackupTime, EffectiveType.WEAK));

		long lastDictIntBackupTime = getLong(
				"last_backup_dict_interface_time",
				0L);
		settingUnits.put("last_backup_dict_interface_time",
				new SettingUnit(lastDictIntBackupTime, EffectiveType.WEAK));

		// 应用推荐获取时间
		long lastGetAppRecommendTime = getLong(
				"last_get_app_recommend_time",
				0L);
		settingUnits.put("last_get_app_recommend_time",
				new SettingUnit(lastGetAppRecommendTime, EffectiveType.WEAK));

		// 上次检查应用推荐的Logo的时间
		long lastCheckAppLogoTime = getLong(
				"last_check_app_logo_time",
				0L);
		settingUnits.put("last_check_app_logo_time",
				new SettingUnit(lastCheckAppLogoTime, EffectiveType.WEAK));

		// 应用推荐页面时间
		String lastAppRecommendTime = getString(
				"last_app_recommend_time",
				null);
		settingUnits
				.put("last_app_recommend_time", new SettingUnit(
						lastAppRecommendTime, EffectiveType.WEAK));

		boolean lastContactsImportDel = getBoolean(
				"last_contacts_import_del",
				false);
		settingUnits.put("last_contacts_import_del",
				new SettingUnit(lastContactsImportDel, EffectiveType.WEAK));

		String deleteThemeId = getString("delete_theme_id",
				"");
		settingUnits.put("delete_theme_id", new SettingUnit(
				deleteThemeId, EffectiveType.WEAK));

		// Defaults to the fixed text "user-defined" rather than to empty or null.
		String userDefinedThemeId = getString(
				"user_defined_theme_id",
				"user-defined");
		settingUnits.put("user_defined_theme_id", new SettingUnit(
				userDefinedThemeId, EffectiveType.WEAK));

		boolean isShareClicked = getBoolean("share_clicked", false);
		settingUnits.put("share_clicked", new SettingUnit(
				isShareClicked, EffectiveType.WEAK));

		boolean isAppRecommendClicked = getBoolean(
				"app_recommend_clicked", false);
		settingUnits.put("app_recommend_clicked", new SettingUnit(
				isAppRecommendClicked, EffectiveType.WEAK));

		boolean isOfflineSpeechEnable = getBoolean(
				"offline_speech_enable", false);
		settingUnits.put("offline_speech_enable", new SettingUnit(
				isOfflineSpeechEnable, EffectiveType.WEAK));

		boolean isShowUpdateDialog = getBoolean(
				"show_update_dialog_key", false);
		settingUnits.put("show_update_dialog_key", new SettingUnit(
				isShowUpdateDialog, EffectiveType.WEAK));

		long hotWordsUpdateTime = getLong(
				"hot_words_update_time", 0L);
		settingUnits.put("hot_words_update_time", new SettingUnit(
				hotWordsUpdateTime, EffectiveType.WEAK));

		boolean isShowGuide = getBoolean("guide_show_key", false);
		settingUnits.put("guide_show_key", new SettingUnit(
				isShowGuide, EffectiveType.WEAK));

		int imeUsedDayCount = getInt("ime_used_day_count_key", 0);
		settingUnits.put("ime_used_day_count_key", new SettingUnit(
				imeUsedDayCount, EffectiveType.WEAK));

		long lastUseImeTime = getLong("last_use_ime_time_key", 0L);
		settingUnits.put("last_use_ime_time_key", new SettingUnit(
				lastUseImeTime, EffectiveType.WEAK));

		int isShowAgreeDecl = getInt("is_show_agree_decl_key", 0);
		settingUnits.put("is_show_agree_decl_key", new SettingUnit(
				isShowAgreeDecl, EffectiveType.WEAK));
		// Reads through PreferenceHelper.settingsStore, not this instance, and unboxes both
		// values, so that store must already hold Integers for these keys. The BlcConfig
		// background flag is false only when the declaration state is not 1 and the day count is
		// 10 or less; for example state 0 with 3 days gives false, state 0 with 11 days gives
		// true, and state 1 always gives true.
		int showDecl = (Integer) PreferenceHelper.settingsStore
				.getSetting("is_show_agree_decl_key");
		if (showDecl != 1 && (Integer) PreferenceHelper.settingsStore
				.getSetting("ime_used_day_count_key") <= 10) {
			BlcConfig.setBlcBackground(false);
		} else {
			BlcConfig.setBlcBackground(true);
		}

		// 注册监听，自动保存
		if (first) {
			// First run only: a PrefChangeDuringInitListener is registered for the length of the
			// migration, so the single save at the end runs only when listener.isChanged() reports
			// true, and it is removed again afterwards. Most migrated keys are written with commit
			// false and wait for that save.
			PrefChangeDuringInitListener listener = new PrefChangeDuringInitListener();
			registerOnSharedPreferenceChangeListener(listener);

			// skin_id and theme_id are copied from oldStore only when this store lacks them, and
			// they stay in oldStore; the keys after them are moved, removed from oldStore and
			// saved here.
			if (oldStore.contains("skin_id")
					&& !contains("skin_id")) {
				this.saveSetting("skin_id",
						oldStore.getString("skin_id", null), false);
			}
			if (oldStore.contains("theme_id")
					&& !contains("theme_id")) {
				this.saveSetting("theme_id",
						oldStore.getString("theme_id", null),
						false);
			}

			// This and the next boolean commit at once, while setting_show_user_experence below
			// waits for the final save.
			if (oldStore.contains("is_show_ab_digit")) {
				boolean isShowAbDigit = oldStore.getBoolean(
						"is_show_ab_digit", false);
				oldStore.remove("is_show_ab_digit", false);
				this.saveSetting("is_show_ab_digit", isShowAbDigit, true);
			}
			if (oldStore.contains("install_sdcard_tip_shown")) {
				boolean isInstallSdcardTipShownOld = oldStore.getBoolean(
						"install_sdcard_tip_shown", false);
				oldStore.remove("install_sdcard_tip_shown", false);
				this.saveSetting("install_sdcard_tip_shown",
						isInstallSdcardTipShownOld, true);
			}
			if (oldStore.contains("setting_show_user_experence")) {
				boolean showUserExperence = oldStore.getBoolean(
						"setting_show_user_experence", false);
				oldStore.remove("setting_show_user_experence",
						false);
				this.saveSetting("setting_show_user_experence",
						showUserExperence, false);
			}
			// Layout strings go straight to preferences with putString, so neither the cached unit
			// nor the layouts maps built above see the migrated value until initSettings runs
			// again.
			if (oldStore.contains("input_mode_layout")) {
				String inputModeLayout = oldStore.getString(
						"input_mode_layout", null);
				if (inputModeLayout != null) {
					putString("input_mode_layout", inputModeLayout, false);
				}
				oldStore.remove("input_mode_layout", false);
			}

			if (oldStore.contains("input_mode_layout_landcape")) {
				String inputModeLayoutLandscape = oldStore.getString(
						"input_mode_layout_landcape", null);
				if (inputModeLayoutLandscape != null) {
					putString("input_mode_layout_landcape",
							inputModeLayoutLandscape, false);
				}
				oldStore.remove("input_mode_layout_landcape", false);
			}
			// Counters are moved and written to preferences only when they differ from the cached
			// unit. The cached unit keeps the value loaded above, so getSetting returns the
			// migrated number only after the next initSettings. The unit must hold a Float here,
			// as loaded above.
			if (oldStore.contains("up_traffic_statistics_total_key")) {
				float trafficStatisticsTotal = oldStore.getFloat(
						"up_traffic_statistics_total_key", 0);
				oldStore.remove("up_traffic_statistics_total_key", false);
				SettingUnit settingUnit = ((SettingUnit) settingUnits
						.get("up_traffic_statistics_total_key"));
				float unitValue = (Float) settingUnit.value;
				if (unitValue != trafficStatisticsTotal) {
					this.putFloat("up_traffic_statistics_total_key",
							trafficStatisticsTotal, false);
				}
			}
			if (oldStore
					.contains("down_traffic_statistics_total_key")) {
				float trafficStatisticsTotal = oldStore.getFloat(
						"down_traffic_statistics_total_key", 0);
				oldStore.remove("down_traffic_statistics_total_key",false);
				SettingUnit settingUnit = ((SettingUnit) settingUnits
						.get("down_traffic_statistics_total_key"));
				float unitValue = (Float) settingUnit.value;
				if (unitValue != trafficStatisticsTotal) {
					this.putFloat("down_traffic_statistics_total_key",trafficStatisticsTotal, false);
				}

			}
			// Same compare-then-write for the Long usage total; putLong bypasses setUnit, so no
			// usage-time addition happens.
			if (oldStore.contains("used_time_statistics_total")) {
				long usedTimeStatisticsTotalOld = oldStore.getLong("used_time_statistics_total", 0);
				oldStore.remove("used_time_statistics_total",false);
				SettingUnit settingUnit = ((SettingUnit) settingUnits.get("used_time_statistics_total"));
				long unitValue = (Long) settingUnit.value;
				if (unitValue != usedTimeStatisticsTotalOld) {
					this.putLong("used_time_statistics_total",usedTimeStatisticsTotalOld, false);
				}

			}
			if (oldStore.contains("last_traffic_statistics")) {
				float trafficStatisticsTotal = oldStore.getFloat(
						"last_traffic_statistics", 0);
				oldStore.remove("last_traffic_statistics", false);
				SettingUnit settingUnit = ((SettingUnit) settingUnits
						.get("last_traffic_statistics"));
				float unitValue = (Float) settingUnit.value;
				if (unitValue != trafficStatisticsTotal) {
					this.putFloat("last_traffic_statistics",
							trafficStatisticsTotal, false);
				}

			}
			if (oldStore.contains("last_down_traffic_statistics")) {
				float trafficStatisticsTotal = oldStore.getFloat(
						"last_down_traffic_statistics", 0);
				oldStore.remove("last_down_traffic_statistics",
						false);
				SettingUnit settingUnit = ((SettingUnit) settingUnits
						.get("last_down_traffic_statistics"));
				float unitValue = (Float) settingUnit.value;
				if (unitValue != trafficStatisticsTotal) {
					this.putFloat("last_down_traffic_statistics",
							trafficStatisticsTotal, false);
				}
			}
			// putInt is used instead of saveSetting, so the usage total is not increased by the
			// migrated last_use_time.
			if (oldStore.contains("last_use_time")) {
				int lastUseTimeVal = oldStore.getInt(
						"last_use_time", 0);
				oldStore.remove("last_use_time", false);
				SettingUnit settingUnit = ((SettingUnit) settingUnits
						.get("last_use_time"));
				int unitValue = (Integer) settingUnit.value;
				if (unitValue != lastUseTimeVal) {
					this.putInt("last_use_time", lastUseTimeVal,
							false);
				}

			}
			// The cached string was loaded with a default of "", so unitValue is non-null for the
			// equals call; a null old value counts as different and is written.
			if (oldStore.contains("last_use_begin_time")) {
				String lastUseBeginTimeVal = oldStore.getString(
						"last_use_begin_time", null);
				oldStore.remove("last_use_begin_time", false);
				SettingUnit settingUnit = ((SettingUnit) settingUnits
						.get("last_use_begin_time"));
				String unitValue = (String) settingUnit.value;
				if (!unitValue.equals(lastUseBeginTimeVal)) {
					this.putString("last_use_begin_time",
							lastUseBeginTimeVal, false);
				}

			}
			// Unlike the counters, input_mode_method goes through saveSetting, so the cache
			// becomes FORCE with the old value; it is written when the cached value is null or
			// differs.
			if (oldStore.contains("input_mode_method")) {
				String inputModeMethod = oldStore.getString(
						"input_mode_method", null);
				oldStore.remove("input_mode_method", false);
				String saveInputModeMethod = (String) getSetting("input_mode_method");
				if (saveInputModeMethod == null
						|| !saveInputModeMethod.equals(inputModeMethod)) {
					this.saveSetting("input_mode_method",
							inputModeMethod, false);
				}
			}
			// From here on each key is moved unconditionally: read from oldStore with a default,
			// removed there, then saved here through saveSetting with commit false, which also
			// updates the cache as FORCE.
			if (oldStore.contains("is_chinese_method_mode")) {
				boolean isChineseMethodModeOld = oldStore.getBoolean(
						"is_chinese_method_mode", false);
				oldStore.remove("is_chinese_method_mode", false);
				this.saveSetting("is_chinese_method_mode",
						isChineseMethodModeOld, false);
			}

			if (oldStore.contains("classdict_ids_setting")) {
				String classdictIdsSetting = oldStore.getString(
						"classdict_ids_setting", null);
				oldStore.remove("classdict_ids_setting", false);
				this.saveSetting("classdict_ids_setting",
						classdictIdsSetting, false);
			}

			if (oldStore.contains("last_validation_date")) {
				long lastValidationDateOld = oldStore.getLong(
						"last_validation_date", 0);
				oldStore.remove("last_validation_date", false);
				this.saveSetting("last_validation_date",
						lastValidationDateOld, false);
			}

			// Login fields are moved like the rest; a null string read from oldStore is cached as
			// null but not written, since saveSetting persists only non-null values.
			if (oldStore.contains("setting_user_account")) {
				String userAccount1 = oldStore.getString(
						"setting_user_account", null);
				oldStore.remove("setting_user_account", false);
				this.saveSetting("setting_user_account",
						userAccount1, false);
			}

			if (oldStore.contains("setting_user_password")) {
				String userPassword1 = oldStore.getString(
						"setting_user_password", null);
				oldStore.remove("setting_user_password", false);
				this.saveSetting("setting_user_password",
						userPassword1, false);
			}

			if (oldStore.contains("setting_user_login")) {
				boolean isLogin1 = oldStore.getBoolean(
						"setting_user_login", false);
				oldStore.remove("setting_user_login", false);
				this.saveSetting("setting_user_login", isLogin1,
						false);
			}
			if (oldStore.contains("voice_is_personal")) {
				boolean voiceIsPersonal1 = oldStore.getBoolean(
						"voice_is_personal", false);
				oldStore.remove("voice_is_personal", false);
				this.saveSetting("voice_is_personal",
						voiceIsPersonal1, false);
			}

			// 标识
			if (oldStore.contains("terminal_uid")) {
				String uid1 = oldStore
						.getString("terminal_uid", null);
				oldStore.remove("terminal_uid", false);
				this.saveSetting("terminal_uid", uid1, false);
			}

			// SessionID
			if (oldStore.contains("terminal_sid")) {
				String sessionId1 = oldStore.getString(
						"terminal_sid", null);
				oldStore.remove("terminal_sid", false);
				this.saveSetting("terminal_sid", sessionId1, false);
			}

			// LoginSessionID
			if (oldStore.contains("terminal_login_sid")) {
				String loginSessionId1 = oldStore.getString(
						"terminal_login_sid", null);
				oldStore.remove("terminal_login_sid", false);
				this.saveSetting("terminal_login_sid",
						loginSessionId1, false);
			}

			// 验证码
			if (oldStore.contains("validation_code")) {
				String validationCode1 = oldStore.getString(
						"validation_code", null);
				oldStore.remove("validation_code", false);
				this.saveSetting("validation_code",
						validationCode1, false);
			}

			if (oldStore.contains("last_check_new_version_time")) {
				long lastCheckNewVersionTime1 = oldStore.getLong(
						"last_check_new_version_time", 0L);
				oldStore.remove("last_check_new_version_time",
						false);
				this.saveSetting("last_check_new_version_time",
						lastCheckNewVersionTime1, false);
			}

			if (oldStore.contains("last_get_notify_time")) {
				long lastGetNotifyTime1 = oldStore.getLong(
						"last_get_notify_time", 0L);
				oldStore.remove("last_get_notify_time", false);
				this.saveSetting("last_get_notify_time",
						lastGetNotifyTime1, false);
			}

			if (oldStore.contains("custom_key_zh")) {
				String customizeInformationCacheZh1 = oldStore.getString(
						"custom_key_zh", null);
				oldStore.remove("custom_key_zh", false);
				this.saveSetting("custom_key_zh",
						customizeInformationCacheZh1, false);
			}

			if (oldStore.contains("custom_key_en")) {
				String customizeInformationCacheEn1 = oldStore.getString(
						"custom_key_en", null);
				oldStore.remove("custom_key_en", false);
				this.saveSetting("custom_key_en",
						customizeInformationCacheEn1, false);
			}

			if (oldStore.contains("about_key_zh")) {
				String aboutInformationCacheZh1 = oldStore.getString(
						"about_key_zh", null);
				oldStore.remove("about_key_zh", false);
				this.saveSetting("about_key_zh",
						aboutInformationCacheZh1, false);
			}

			if (oldStore.contains("about_key_en")) {
				String aboutInformationCacheEn1 = oldStore.getString(
						"about_key_en", null);
				oldStore.remove("about_key_en", false);
				this.saveSetting("about_key_en",
						aboutInformationCacheEn1, false);
			}

			// 昵称
			if (oldStore.contains("user_nick_name")) {
				String userNickName1 = oldStore.getString(
						"user_nick_name", null);
				oldStore.remove("user_nick_name", false);
				this.saveSetting("user_nick_name", userNickName1,
						false);
			}

			// 自动备份时间
			if (oldStore.contains("auto_back_up_interval")) {
				int autoBackUpInterval1 = oldStore.getInt(
						"auto_back_up_interval", 0);
				oldStore.remove("auto_back_up_interval", false);
				this.saveSetting("auto_back_up_interval",
						autoBackUpInterval1, false);
			}

			// HANDWRITE_SCREEN_KEY_DIALOG
			if (oldStore.contains("handwrite_screen_key_dialog")) {
				boolean handwriteScreenKeyDialog1 = oldStore.getBoolean(
						"handwrite_screen_key_dialog", false);
				oldStore.remove("handwrite_screen_key_dialog",
						false);
				this.saveSetting("handwrite_screen_key_dialog",
						handwriteScreenKeyDialog1, false);
			}

			// HANDWRITE_SETTING_KEY_DIALOG
			if (oldStore.contains("handwrite_setting_key_dialog")) {
				boolean handwriteSettingKeyDialog1 = oldStore.getBoolean(
						"handwrite_setting_key_dialog", false);
				oldStore.remove("handwrite_setting_key_dialog",
						false);
				this.saveSetting("handwrite_setting_key_dialog",
						handwriteSettingKeyDialog1, false);
			}

			// 用户Id
			if (oldStore.contains("setting_user_id")) {
				String userId1 = oldStore.getString(
						"setting_user_id", null);
				oldStore.remove("setting_user_id", false);
				this.saveSetting("setting_user_id", userId1, false);
			}

			if (oldStore.contains("last_local_syn_contact_time")) {
				long lastLocalSynContactTime1 = oldStore.getLong(
						"last_local_syn_contact_time", 0L);
				oldStore.remove("last_local_syn_contact_time",
						false);
				this.saveSetting("last_local_syn_contact_time",
						lastLocalSynContactTime1, false);
			}

			if (oldStore.contains("last_syn_contact_time")) {
				long lastSynContactTime1 = oldStore.getLong(
						"last_syn_contact_time", 0L);
				oldStore.remove("last_syn_contact_time", false);
				this.saveSetting("last_syn_contact_time",
						lastSynContactTime1, false);
			}
			if (oldStore.contains("last_syn_aitalk_contact_time")) {
				long lastSynAitalkContactTime1 = oldStore.getLong(
						"last_syn_aitalk_contact_time", 0L);
				oldStore.remove("last_syn_aitalk_contact_time",
						false);
				this.saveSetting("last_syn_aitalk_contact_time",
						lastSynAitalkContactTime1, false);
			}
			if (oldStore.contains("last_get_config_time")) {
				long lastGetConfigTime1 = oldStore.getLong(
						"last_get_config_time", 0L);
				oldStore.remove("last_get_config_time", false);
				this.saveSetting("last_get_config_time",
						lastGetConfigTime1, false);
			}
			// 更新时间戳
			if (oldStore.contains("hot_word_updating_timestamp_key")) {
				String hotwordTimestamp1 = oldStore.getString(
						"hot_word_updating_timestamp_key", null);
				oldStore.remove("hot_word_updating_timestamp_key",
						false);
				this.saveSetting("hot_word_updating_timestamp_key",
						hotwordTimestamp1, false);
			}
			if (oldStore.contains("hotwordtimestamp")) {
				String keyHotswordtimestamp1 = oldStore.getString(
						"hotwordtimestamp", null);
				oldStore.remove("hotwordtimestamp", false);
				this.saveSetting("hotwordtimestamp",
						keyHotswordtimestamp1, false);
			}
			// 热词更新文件描述
			if (oldStore.contains("hot_word_updating_desc_key")) {
				String hotwordUpdatingDesc1 = oldStore.getString(
						"hot_word_updating_desc_key", null);
				oldStore.remove("hot_word_updating_desc_key",
						false);
				this.saveSetting("hot_word_updating_desc_key",
						hotwordUpdatingDesc1, false);
			}
			// One save covers all non-committed writes above, and happens only when the listener
			// recorded a change.
			if (listener.isChanged()) {
				this.save();
			}

			// The listener is kept only for this migration and is removed even when nothing
			// changed.
			this.unregisterOnSharedPreferenceChangeListener(listener);
		}
	}

}
