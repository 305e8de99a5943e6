// Stand-in for the platform's native USB device numbering (no USB host here): a device's id comes
// from its bus and device numbers in /dev/bus/usb/BBB/DDD, as bus * 1000 + device.
package host;

import android.hardware.usb.UsbDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UsbDevice.class)
public class ShadowPrinterUsbDevice {
    @Implementation
    protected static int native_get_device_id(String name) {
        String[] parts = name.split("/");
        return Integer.parseInt(parts[parts.length - 2]) * 1000 + Integer.parseInt(parts[parts.length - 1]);
    }
}
