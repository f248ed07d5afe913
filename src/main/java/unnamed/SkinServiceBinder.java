/*
 * A Binder that holds the SettingSkinDataService given at construction and returns it from
 * getService.
 */
package unnamed;

import android.os.Binder;

import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;

public final class SkinServiceBinder extends Binder
{
	public SkinServiceBinder(SettingSkinDataService paramSettingSkinService)
	{
		this.service = paramSettingSkinService;
	}
	public SettingSkinDataService getService()
	{
		return this.service;
	}
	final SettingSkinDataService service;
}
