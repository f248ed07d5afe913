/*
 * Connects UserCenterActivity to the decode service. On connect it stores the binder, cast to
 * DecoderBinder, as the activity's decode helper and registers the activity as a decoder listener.
 * On disconnect it clears the activity's input decode.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.usercenter.UserCenterActivity;
import com.iflytek.util.DebugLog;

/**
 * 解码连接回调
 *
 */
public final class DecodeServiceConnection implements ServiceConnection
{
	/**
	 * UserCenterActivity
	 */
	final UserCenterActivity activity;

	/**
	 * Constructor
	 * @param activity activity
	 */
    private DecodeServiceConnection(UserCenterActivity activity)
	{
	    super();
	    this.activity = activity;
    }

	/**
	 * Constructor
	 * @param activity activity
	 * @param unused 未使用
	 */
    public DecodeServiceConnection(UserCenterActivity activity, byte unused)
	{
	    // The byte argument only selects this public constructor.
	    this(activity);
    }

	@Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
		// Assumes the service hands back a DecoderBinder. Any other binder type throws
		// ClassCastException.
		DecoderBinder	binder	= (DecoderBinder)service;
        UserCenterActivity.setDecodeHelper(this.activity, binder);
		// Must come after setDecodeHelper, because the helper is read back from the activity.
		UserCenterActivity.getDecodeHelper(this.activity).addDecoderListener(this.activity);
		DebugLog.d("UserCenterActivity", "decode service connected");
    }

	@Override
    public final void onServiceDisconnected(ComponentName name)
    {
		DebugLog.d("UserCenterActivity", "decode service disconnected");
		UserCenterActivity.clearInputDecode(this.activity);
    }
}
