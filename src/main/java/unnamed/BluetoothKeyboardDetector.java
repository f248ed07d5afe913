/*
 * Tracks whether a Bluetooth keyboard is connected, through one lazily created shared instance. On
 * API 11 and above the constructor asks the default adapter for a profile proxy.
 * KeyboardProfileListener then writes keyboardConnected and signals the ServiceSignal whenever the
 * proxy connects or disconnects. getKeyboardConnected only reads the flag, so it reports false
 * until that callback has run.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Build;


@SuppressWarnings("deprecation")
public class BluetoothKeyboardDetector {
    final static String TAG = BluetoothKeyboardDetector.class.getSimpleName();
    private BluetoothAdapter adapter;
    private BluetoothProfile.ServiceListener bluetoothProfileListener;
    
    /**
     * Written by KeyboardProfileListener from the Bluetooth callback, which is why it has package
     * access.
     */
    boolean keyboardConnected = false;
    /**
     * Signalled after each profile callback; stays null when the constructor returns early on old
     * platforms.
     */
    ServiceSignal waiter;

    private static BluetoothKeyboardDetector instance;

    /**
     * The first call builds the instance and starts the proxy request; later calls return the same
     * object.
     */
    public static BluetoothKeyboardDetector getInstance() {
        if (null == instance) {
            instance = new BluetoothKeyboardDetector();
        }

        return instance;
    }

    private BluetoothKeyboardDetector() {
        // getProfileProxy exists only from API level 11, so older platforms keep a detector with
        // no adapter, listener or waiter, and the flag stays false.
        if (Integer.parseInt(Build.VERSION.SDK) < 11) {
            return;
        }
        waiter = new ServiceSignal(this);
        adapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothProfileListener = new KeyboardProfileListener(this);
        // Profile 4 is the input device (HID host) profile; the listener hears its connected
        // devices. Without Bluetooth there is no adapter and the flag stays false.
        if (adapter != null) {
            adapter.getProfileProxy(PreferenceHelper.appContext, bluetoothProfileListener, 4);
        }
    }
    
    public final boolean getKeyboardConnected(){
        return keyboardConnected;
    }
    
    /**
     * Matches only the exact keyboard device class; a null device counts as no keyboard.
     */
    public static boolean isKeyboard(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        
        return device.getBluetoothClass().getDeviceClass() == BluetoothClass.Device.PERIPHERAL_KEYBOARD;
    }
    
}
