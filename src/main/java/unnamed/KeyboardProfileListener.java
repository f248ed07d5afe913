/*
 * Receives the Bluetooth profile proxy for BluetoothKeyboardDetector, writes its keyboardConnected
 * flag from the connected device list, and wakes its ServiceSignal after each callback.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.iflytek.util.DebugLog;

import java.util.List;

final class KeyboardProfileListener implements BluetoothProfile.ServiceListener {
    final BluetoothKeyboardDetector detector;

    KeyboardProfileListener(BluetoothKeyboardDetector detector) {
        this.detector = detector;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        List<BluetoothDevice> deviceList = proxy.getConnectedDevices();
        
        DebugLog.e(detector.TAG, "onServiceConnected: " + deviceList.size());
        
        // An empty list clears the flag and signals the waiter. A non-empty list signals
        // even when no keyboard is found.
        if (deviceList.size() == 0) {
            detector.keyboardConnected = false;
            if (detector.waiter != null) {
                detector.waiter.signal();
            }
        } else {
            // Stops at the first keyboard; when none is found, the flag keeps its previous value.
            for (BluetoothDevice device : deviceList) {
                if (detector.isKeyboard(device)) {
                    detector.keyboardConnected = true;
                    DebugLog.e(detector.TAG, "bluetooth keyboard: " + device.getName());
                    break;
                }
            }
            
            if (detector.waiter != null) {
                detector.waiter.signal();
            }
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        DebugLog.e(detector.TAG, "onServiceDisconnected");
        
        detector.keyboardConnected = false;

        if (detector.waiter != null) {
            detector.waiter.signal();
        }
    }
}
