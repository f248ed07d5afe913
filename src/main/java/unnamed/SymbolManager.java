/*
 * Singleton that supplies symbol lists for the current orientation and maps typed characters
 * through a PunctuationMap, alternating opening and closing quotes. loadSymbolConfig caches an
 * orientation's file in IniCache.tempCache, and loadSymbols parses it into SkinItemList groups,
 * then removes it from the cache. getSymbols keeps the lists per orientation and drops one group
 * according to the layout. Outside the compat layout it swaps the mode 20 group for data from a
 * CommonSymbolDataStrategy, which onSymbolInput, prepareInBackground and refreshStrategy then act
 * on.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.newui.view.skin.CommonSymbolDataStrategy;
import com.iflytek.inputmethod.newui.view.skin.PunctuationMap;
import com.iflytek.thread.WorkThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class SymbolManager extends StateFlags {
	private static final TreeMap symbolMap;
	private static SymbolManager instance;
	private CommonSymbolDataStrategy strategy;
	private boolean singleQuoteOpen = false;
	private boolean doubleQuoteOpen = false;
	private ArrayList portraitSymbols;
	private ArrayList landscapeSymbols;

	static {
		symbolMap = new PunctuationMap();
	}

	public static SymbolManager getInstance() {
		if (instance == null) {
			instance = new SymbolManager();
		}

		return instance;
	}

	/**
	 * Reads the Symbol section for a list of section names and builds one entry per name that
	 * resolves, skipping the rest. Returns null if the Symbol section or its item list is missing,
	 * and an empty list if it names no items.
	 */
	private static ArrayList loadSymbols(boolean isLandscape) {
		ArrayList paListData = null;

		IniFile2 symbolIni;

		if (isLandscape) {
			symbolIni = IniCache.tempCache == null ? null : (IniFile2) IniCache.tempCache
				.get("symbol_land.ini");
		} else {
			symbolIni = IniCache.tempCache == null ? null : (IniFile2) IniCache.tempCache.get("symbol.ini");
		}

		MapResolver iniReader = new ParsedMapResolver();
		TreeMap idElem = iniReader.resolve(symbolIni, "Symbol");
		if (idElem != null) {
			ContentParser sdp = new ContentParser();
			SkinItemList itemList = (SkinItemList) sdp.build(idElem, null);
			if (itemList != null) {
				paListData = new ArrayList();
				List fileItems = itemList.getItems();
				if ((fileItems != null) && (!(fileItems.isEmpty()))) {
					for (SkinFileItem fileItem : (List<SkinFileItem>) fileItems) {
						TreeMap symbolItem = iniReader.resolve(symbolIni, fileItem
							.getFullName());
						if (symbolItem != null) {
							paListData.add(sdp.build(symbolItem, null));
						}
					}
				}

				// The parsed file is dropped from the cache, and the cache itself is nulled when
				// empty, so a repeat call for this orientation finds nothing until the file is
				// cached again.
				String key = isLandscape ? "symbol_land.ini"
					: "symbol.ini";
				if (IniCache.tempCache != null) {
					IniCache.tempCache.remove(key);
					if (IniCache.tempCache.isEmpty()) {
						IniCache.tempCache = null;
					}
				}
			}
		}

		return paListData;
	}

	public final String getSymbol(char symbolChar) {
		// Unmapped characters come back as themselves. A mapped opening single or double quote
		// alternates: the first call returns the opening form and flips the flag, and the next
		// returns the closing form.
		String str = (String) symbolMap.get(Character.valueOf(symbolChar));
		if (str != null) {
			if (str.equals("‘")) {
				if (this.singleQuoteOpen) {
					str = "’";
				}
				this.singleQuoteOpen = (!(this.singleQuoteOpen));
			} else if (str.equals("“")) {
				if (this.doubleQuoteOpen) {
					str = "”";
				}
				this.doubleQuoteOpen = (!(this.doubleQuoteOpen));
			}
		} else {
			str = String.valueOf(symbolChar);
		}

		return str;
	}

	public final ArrayList getSymbols(Context context) {
		boolean isLandscape = ImeEnvironment.clearProxySettings().isScreenLandscape();
		ArrayList symbols;
		if (isLandscape) {
			symbols = landscapeSymbols;
		} else {
			symbols = portraitSymbols;
		}
		// On a miss, landscape falls back to the portrait list, loading portrait if needed, and
		// both fields then share one list. If nothing loads, an empty list is cached as portrait,
		// and also as landscape for a landscape request.
		if (symbols == null) {
			symbols = loadSymbols(isLandscape);
			if (symbols == null) {
				if ((isLandscape) && (portraitSymbols != null)) {
					symbols = portraitSymbols;
					landscapeSymbols = portraitSymbols;
					return symbols;
				}
				if ((isLandscape) && (portraitSymbols == null)) {
					symbols = loadSymbols(false);
					portraitSymbols = symbols;
					landscapeSymbols = symbols;
				}
			} else if (isLandscape) {
				landscapeSymbols = symbols;
			} else {
				portraitSymbols = symbols;
			}
			if (symbols == null) {
				symbols = new ArrayList();
				portraitSymbols = symbols;
				if (isLandscape) {
					landscapeSymbols = symbols;
				}
			}
			// the group with this mode is not shown and gets removed
			int skinId;
			// In the compat layout, the first mode 20 group is removed and the rest are returned.
			// Otherwise the first mode 1 group is removed and the first mode 20 group is replaced
			// by the strategy's current data.
			if (SkinManager2.instance.needsCompatLayout()) {
				skinId = 20;
			} else {
				skinId = 1;
			}
			for (SkinItemList item : (ArrayList<SkinItemList>) symbols) {
				if (item.getMode() == skinId) {
					symbols.remove(item);
					break;
				}
			}

			if (skinId == 20) {
				return symbols;
			}
			for (int i = 0; i < symbols.size(); ++i) {
				SkinItemList item = (SkinItemList) symbols.get(i);
				if (item.getMode() == 20) {
					strategy = new CommonSymbolDataStrategy(context, item);
					symbols.set(i, strategy.getCurrentData());
					return symbols;
				}

			}
		} else if (!(SkinManager2.instance.needsCompatLayout())) {
			for (int i = 0; i < symbols.size(); ++i) {
				if (((SkinItemList) symbols.get(i)).getMode() == 20) {
					symbols.set(i, strategy.getCurrentData());
				}
			}
		}

		return symbols;
	}

	public final void loadSymbolConfig(Context context, boolean isLandscape) {
		// The flag limits the config load to once per orientation, until clearCache zeroes the
		// flags.
		if (!isFlagsA(isLandscape)) {
			SymbolConfigSaver saver = new SymbolConfigSaver(context);
			saver.saveConfig(isLandscape);
			setFlagsA(isLandscape);
		}
	}

	public final void onSymbolInput(String symbol, int mode) {
		SkinManager2 skinMgr = SkinManager2.instance;
		if (skinMgr.isAndroid() && !(skinMgr.needsCompatLayout()) && (symbol != null)
			&& (strategy != null)) {
			strategy.onSymbolUsed(symbol, mode);
		}
	}

	public final void resetQuotes() {
		doubleQuoteOpen = singleQuoteOpen = false;

	}

	public final void prepareInBackground() {
		if (strategy != null) {
			SymbolDataTask task = new SymbolDataTask(strategy);
			WorkThreadManager.executeTaskInBackground(task);
		}
	}

	public final void refreshStrategy() {
		if ((SkinManager2.instance.isAndroid()) && (strategy != null)) {
			strategy.reset();
		}
	}

	public final void clearCache() {

		if (portraitSymbols != null) {
			portraitSymbols.clear();
			portraitSymbols = null;
		}
		if (landscapeSymbols != null) {
			landscapeSymbols.clear();
			landscapeSymbols = null;
		}
		flagsA = 0;
		flagsB = 0;
		flagsC = 0;
		flagsD = 0;
		flagsE = 0;
		flagsF = 0;

	}
}
