/*
 * Loads the symbol INI files into IniCache.tempCache, where SymbolManager later reads them under
 * the keys symbol.ini and symbol_land.ini. The folder and file-name hooks return null, so
 * saveConfig builds the files itself. In landscape it first reuses or loads the portrait file,
 * then layers the landscape file on a copy of it.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.TreeMap;

public final class SymbolConfigSaver extends SkinResourceLoader {

	public SymbolConfigSaver(Context context) {
		super(context);
	}

	@Override
	protected final String getFolderName() {
		return null;
	}

	@Override
	protected final String getLandFolderName() {
		return null;
	}

	@Override
	protected final String[] getFileNames() {
		return null;
	}

	@Override
	protected final IniFile2 loadFile(String fileName) {
		return IniCache.tempCache == null ? null : (IniFile2) IniCache.tempCache.get(fileName);
	}

	@Override
	protected final void storeFile(String path, boolean isLandscape, IniFile2 file) {
		// Created lazily because SymbolManager sets the map back to null once it has emptied it.
		if (IniCache.tempCache == null) {
			IniCache.tempCache = new TreeMap();
		}
		IniCache.tempCache.put(path, file);
	}

	public final void saveConfig(boolean isLandscape) {
		IniFile2 iniFile;
		String filePath;
		if (isLandscape) {
			IniFile2 sharedMap = IniCache.tempCache == null ? null : (IniFile2) IniCache.tempCache
				.get("symbol.ini");

			// If no portrait file is cached, one is loaded and also stored under symbol.ini, so it
			// serves as the base.
			if (sharedMap == null) {
				filePath = "symbol" + File.separator + "symbol.ini";
				sharedMap = new IniFile2(this.context, filePath, true);
				this.storeFile("symbol.ini", false, sharedMap);
			}

			filePath = "symbol" + File.separator + "symbol_land.ini";
			iniFile = new IniFile2(this.context, filePath, true);
			// landscape entries override a copy of the portrait file
			if (!iniFile.isFailed()) {
				IniFile2 sourceMap = new IniFile2(sharedMap);
				sourceMap.mergeFrom(iniFile);
				sharedMap = sourceMap;
			}

			// If the landscape file failed to load, the portrait object itself is stored under the
			// landscape key.
			this.storeFile("symbol_land.ini", true, sharedMap);
		} else {
			filePath = "symbol" + File.separator + "symbol.ini";
			iniFile = new IniFile2(this.context, filePath, true);
			this.storeFile("symbol.ini", false, iniFile);
		}
	}
}
