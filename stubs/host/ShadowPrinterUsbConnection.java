// Stand-in for a USB printer's link (no USB device here): what the app sends to a stand-in
// printer's bulk OUT endpoint is appended to that printer's file; the printer never answers.
package host;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@Implements(UsbDeviceConnection.class)
public class ShadowPrinterUsbConnection extends ShadowUsbDeviceConnection {
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        File sink = PhoneDevices.usbSinks.get(endpoint);
        if (sink == null || endpoint.getDirection() != UsbConstants.USB_DIR_OUT) {
            return -1;
        }
        // The timeout is ignored; a real transfer can wait that long.
        try (FileOutputStream out = new FileOutputStream(sink, true)) {
            out.write(buffer, 0, length);
            return length;
        } catch (IOException e) {
            return -1;
        }
    }
}
