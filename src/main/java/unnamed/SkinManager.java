/*
 * Declares the skin manager contract. It covers listeners registered and removed per skin type,
 * adding and downloading network skins, and applying, saving and deleting local skins. It also
 * covers list and paging queries, refresh, reset and pending-change checks.
 */
package unnamed;

import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;

import java.util.ArrayList;

public abstract interface SkinManager
{
	/**
	 * Pair each call with removeListener using the same type.
	 */
	public abstract void addListener(int type, SkinChangeListener2 listener);

	public abstract void removeListener(int type, SkinChangeListener2 listener);

	public abstract void addNetSkin(NetSkinData data);

	public abstract void applyLocalSkin(LocalSkinData data);

	public abstract void deleteLocalSkin(LocalSkinData data);

	public abstract void downloadSkin(NetSkinData data, SpeechDialogShower shower);

	public abstract void selectSkinType(int type);

	public abstract void setCurrentSkin(String name, int type);

	public abstract void setCheckCallback(SkinCheckCallback callback);

	public abstract void loadSkins();

	public abstract void reset();

	public abstract boolean hasPendingChanges();

	public abstract boolean hasMorePages(long id);

	public abstract long calcSizeDelta(long arg1, long arg2);

	public abstract void refreshSkins();

	public abstract ArrayList getSkinListForType(long type);

	public abstract ArrayList getAllSkins();

	public abstract void saveLocalSkin(LocalSkinData data);

	public abstract void removeSkinById(long id);

	/**
	 * Looks up a skin id by type and name, returned as an int, while removeSkinById takes a long.
	 */
	public abstract int findSkinIdByName(int type, String name);

	public abstract boolean isDownloading();

	public abstract void removeSkinType(int type);
}
