/*
 * Receives skin list loads, per-type skin changes at a position, resets and theme refreshes;
 * SkinInstallReceiver sends the refreshes.
 */
package unnamed;

import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;

import java.util.ArrayList;

public abstract interface SkinChangeListener2 {
	public abstract void onSkinListLoaded(ArrayList list);

	public abstract void onSkinChanged(int type, int position, LocalSkinData data);

	public abstract void onSkinReset();

	public abstract void onThemeRefresh();
}
