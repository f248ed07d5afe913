package unnamed;

import android.content.Context;

import com.iflytek.util.system.NetworkState;

/**
 * The process-wide environment under the name most callers use; it is the same singleton as
 * AppConfig2, which creates it.
 */
public final class ImeEnvironment extends AppConfig2 {
    /**
     * Downloaded adapter configurations are kept under the same root as the other ime files.
     */
    public static final String imeMobileAdapterDir = imeDir;

    /**
     * Created on the first connection change and kept after that; null before one.
     */
    private NetworkState networkState;

    ImeEnvironment() {
    }

    /**
     * Also keeps the network state object that the connection receiver refreshes next.
     */
    @Override
    public void networkConnectionChange(Context context) {
        super.networkConnectionChange(context);
        if (networkState == null) {
            // The application context, so the singleton keeps no hold on an activity.
            networkState = new NetworkState(context.getApplicationContext());
        }
    }

    public NetworkState getNetworkState() {
        return networkState;
    }

    public static ImeEnvironment getInstance() {
        // The cast holds because AppConfig2 creates an ImeEnvironment as its single instance.
        return (ImeEnvironment) AppConfig2.getInstance();
    }

    /**
     * A second name of getInstance, kept for its many callers.
     */
    public static ImeEnvironment clearProxySettings() {
        return getInstance();
    }
}
