/*
 * Connects the layout settings activity to the skin service. On connection it casts the binder to
 * SkinServiceBinder, stores the service in the activity, registers the layout listener, removes
 * the type 16 entries and marks the activity bound. On disconnection it clears the service and the
 * bound flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.skin.layout.SettingLayoutActivity;

/**
 * 设置管理服务连接
 */
public final class LayoutServiceConnection implements ServiceConnection
{

	final SettingLayoutActivity activity;

	public LayoutServiceConnection(final SettingLayoutActivity activity)
	{
		this.activity = activity;
	}//构造函数

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder service)
	{
		//获得管理器服务
		SkinServiceBinder serviceBinder = (SkinServiceBinder) service;
		// The service must be stored first, because the following calls read it back through
		// getSkinService.
		SettingLayoutActivity.setSkinService(this.activity, serviceBinder.getService());
		SettingLayoutActivity.addLayoutListener(this.activity);
		SettingLayoutActivity.getSkinService(this.activity).removeSkinType(16);
		SettingLayoutActivity.setServiceBound(this.activity, true);
	}//end onServiceConnected

	@Override
	public final void onServiceDisconnected(ComponentName componentName)
	{
		SettingLayoutActivity.setSkinService(this.activity, null);
		SettingLayoutActivity.setServiceBound(this.activity, false);
	}//end onServiceDisconnected

}//end LayoutServiceConnection
