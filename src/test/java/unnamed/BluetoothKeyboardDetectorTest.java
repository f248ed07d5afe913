package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BluetoothKeyboardDetectorTest {

    @Test
    public void aConnectedBluetoothKeyboardIsSeen() {
        BluetoothDevice keyboard = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(keyboard).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.PERIPHERAL_KEYBOARD)));
        // the input device profile as the system reports it, with the keyboard connected
        BluetoothProfile inputDevices = (BluetoothProfile) Proxy.newProxyInstance(BluetoothProfile.class.getClassLoader(),
                new Class[]{BluetoothProfile.class}, (proxy, method, args) ->
                        method.getName().equals("getConnectedDevices") ? Collections.singletonList(keyboard) : null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(4, inputDevices);
        PreferenceHelper.appContext = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(BluetoothKeyboardDetector.class, "instance", null);

        assertTrue(BluetoothKeyboardDetector.getInstance().getKeyboardConnected());
    }
}
