/*
 * Binds ImeDecoderService for AppRecommendTabController.reset. On connect it stores the binder on
 * the controller and registers the controller as decoder listener; on disconnect it clears the
 * controller's decoder.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ImeDecoderServiceConnection
    implements ServiceConnection
{

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        // The IBinder is cast directly to DecoderBinder, so the service must return that type.
        owner.decoderBinder = (DecoderBinder)ibinder;
        owner.decoderBinder.addDecoderListener(owner);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        owner.inputDecoder = null;
    }

    final AppRecommendTabController owner;

    private ImeDecoderServiceConnection(AppRecommendTabController appRecommendTabController)
    {
        super();
        owner = appRecommendTabController;
    }
    
    /**
     * The byte is unused; it only gives the controller a non-private constructor to call.
     */
    ImeDecoderServiceConnection(AppRecommendTabController controller, byte empty)
    {
        this(controller);
    }
}
