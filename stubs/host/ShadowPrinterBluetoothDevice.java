// Stand-in for a paired Bluetooth printer (no radio here): each RFCOMM socket the app opens to it
// is a new stand-in socket writing to the printer's file (see ShadowPrinterBluetoothSocket).
package host;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.UUID;

@Implements(BluetoothDevice.class)
public class ShadowPrinterBluetoothDevice extends ShadowBluetoothDevice {
    @RealObject
    private BluetoothDevice device;

    /**
     * The UUID is ignored; a real device connects only to that service.
     */
    @Implementation
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
        return newSocket();
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) {
        return newSocket();
    }

    private BluetoothSocket newSocket() {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ((ShadowPrinterBluetoothSocket) Shadow.extract(socket)).sink = PhoneDevices.bluetoothSinks.get(device.getAddress());
        return socket;
    }
}
