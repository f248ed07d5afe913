/*
 * Delivers an int-coded result with its skin data, plus int-coded status changes.
 */
package unnamed;

import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;

public abstract interface SkinResultCallback
{
	public abstract void onSkinResult(int paramInt, BaseSkinData paramBaseSkinData);

	public abstract void onStatusChanged(int paramInt);
}
