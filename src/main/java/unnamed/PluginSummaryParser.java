/*
 * Fills a PluginSummary from the key/value pairs of the SUMMARY_INFO section, as the ElementParser
 * subclass PluginInfoParser uses. initData creates the summary, applyAttribute sets one field per
 * key, and getResult returns the summary.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;

import java.util.TreeMap;

/**
 * 插件概要解析者
 */
public final class PluginSummaryParser extends ElementParser {
	private PluginSummary summary;

	@Override
	protected final void initData() {
		summary = new PluginSummary();
	}

	@Override
	protected final void preprocess(TreeMap keyMap, TreeMap valueMap) {

	}

	@Override
	protected final boolean applyAttribute(String key, String value) {
		boolean result = true;
		// Keys match case-insensitively. Several keys feed setters with different names, e.g. PATH
		// goes to setLabel, ICON to setPath, MENUSHORTCUTICON to setPackageName and LOADSO to
		// setDualScreen, so keep this mapping when changing either side.
		if (key.equalsIgnoreCase("AUTHOR")) {
			summary.setAuthor(value);
		} else if (key.equalsIgnoreCase("APPMiNVER")) {
			summary.setMinAppVersion(SkinUtils.parseInt(value));
		} else if (key.equalsIgnoreCase("DESCRIPTION")) {
			summary.setDesc(value);
		} else if (key.equalsIgnoreCase("GENERAL")) {
			summary.setPinned(SkinUtils.parseBoolean(value));
		} else if (key.equalsIgnoreCase("ID")) {
			summary.setId(value);
		} else if (key.equalsIgnoreCase("LAUNCH")) {
			summary.setHidden(SkinUtils.parseBoolean(value));
		} else if (key.equalsIgnoreCase("NAME")) {
			summary.setName(value);
		} else if (key.equalsIgnoreCase("VERTION")) {
			summary.setVersion(SkinUtils.parseFloat(value));
		} else if (key.equalsIgnoreCase("VERSION")) {
			summary.setVersion(SkinUtils.parseFloat(value));
		} else if (key.equalsIgnoreCase("PATH")) {
			summary.setLabel(value);
		} else if (key.equalsIgnoreCase("APILEVEL")) {
			summary.setSupportSdkLevel(SkinUtils.parseInt(value));
		} else if (key.equalsIgnoreCase("ICON")) {
			summary.setPath(value);
		} else if (key.equalsIgnoreCase("SHORTCUTINMENU")) {
			summary.setAvailable(SkinUtils.parseBoolean(value));
		} else if (key.equalsIgnoreCase("MENUSHORTCUTNAME")) {
			summary.setTitle(value);
		} else if (key.equalsIgnoreCase("MENUSHORTCUTICON")) {
			summary.setPackageName(value);
		} else if (key.equalsIgnoreCase("SHORTCUTINSETTING")) {
			// Integer.valueOf throws NumberFormatException for non-numeric text; any nonzero
			// number, e.g. 2, sets true.
			int number = Integer.valueOf(value);
			boolean flag = number == 0 ? false : true;
			summary.setLoaded(flag);
		} else if (key.equalsIgnoreCase("SETTINGSHORTCUTICON")) {
			summary.setIconPath(value);
		} else if (key.equalsIgnoreCase("RESOLUTION")) {
			// A comma-separated list, split by splitEscaped.
			summary.setResolutions(SkinUtils.splitEscaped(value, ','));
		} else if (key.equalsIgnoreCase("DEFAULT_RES")) {
			summary.setScreenSize(value);
		} else if (key.equalsIgnoreCase("PLUGIN_TYPE")) {
			summary.setType(SkinUtils.parseInt(value));
		} else if (key.equalsIgnoreCase("LOADSO")) {
			summary.setDualScreen(SkinUtils.parseBoolean(value));
		} else {
			// Unknown keys return false and leave the summary unchanged.
			result = false;
		}
		return result;
	}

	@Override
	protected final void initHelper() {
	}

	@Override
	protected final Object getResult() {
		return summary;
	}

}
