/*
 * Notifies about base skins being applied or deleted and about local skins being applied, deleted
 * or saved, passing the affected skin data.
 */
package unnamed;

import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;

public abstract interface SkinDataListener
{
	public abstract void onBaseSkinApplied(BaseSkinData data);

	public abstract void onBaseSkinDeleted(BaseSkinData data);

	public abstract void onLocalSkinApplied(LocalSkinData data);

	public abstract void onLocalSkinDeleted(LocalSkinData data);

	public abstract void onLocalSkinSaved(LocalSkinData data);
}
