// Stand-in for the system's USB permission dialog (no USB host here): Robolectric's UsbManager
// shadow, which also keeps the app's last permission request until the console answers it.
package host;

import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowUsbManager;

@Implements(UsbManager.class)
public class ShadowPrinterUsbManager extends ShadowUsbManager {
    static volatile UsbDevice pendingDevice;
    static volatile PendingIntent pendingIntent;

    @Resetter
    public static void reset() {
        ShadowUsbManager.reset();
        pendingDevice = null;
        pendingIntent = null;
    }

    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent intent) {
        // Only stores the request; Android would show a dialog.
        pendingDevice = device;
        pendingIntent = intent;
    }
}
