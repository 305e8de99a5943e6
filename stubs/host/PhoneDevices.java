// Stand-in for the phone's printers and system permission dialogs under Robolectric (no device is
// attached here): attaches USB printers, pairs Bluetooth printers and grants permissions. The bytes
// the app sends to a stand-in printer are appended to that printer's file.
package host;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.ParcelUuid;
import android.os.Parcelable;

import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PhoneDevices {
    static final Map<UsbEndpoint, File> usbSinks = new ConcurrentHashMap<>();
    static final Map<String, File> bluetoothSinks = new ConcurrentHashMap<>();
    private static ShadowActivity.PermissionsRequest answeredRequest;

    private PhoneDevices() {
    }

    /** Plugs in a printer-class USB device with a bulk OUT and a bulk IN endpoint. */
    public static UsbDevice attachUsbPrinter(Context context, int vendorId, int productId, String name, File sink) {
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface usbInterface = new UsbInterface(0, 0, name, UsbConstants.USB_CLASS_PRINTER, 1, 2);
        usbInterface.setEndpoints(new Parcelable[]{out, in});
        UsbConfiguration configuration = new UsbConfiguration(1, name, 0, 50);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/" + (100 + usbSinks.size()), vendorId, productId,
                0, 0, 0, null, name, "1.0", new UsbConfiguration[]{configuration}, "", false, false, false, false, false)
                .build(ReflectionHelpers.createNullProxy(IUsbSerialReader.class));
        usbSinks.put(out, sink);
        ShadowUsbManager usbManager = Shadow.extract(context.getSystemService(UsbManager.class));
        usbManager.addOrUpdateUsbDevice(device, false);
        Shadows.shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        return device;
    }

    /** Pairs a Bluetooth printer that offers the Serial Port Profile, and turns the adapter on. */
    public static BluetoothDevice pairBluetoothPrinter(Context context, String address, String name, File sink) {
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        // Pairing here also turns the adapter on; on a phone, the adapter must already be on to
        // pair.
        shadowAdapter.setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setUuids(new ParcelUuid[]{ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB")});
        Set<BluetoothDevice> bonded = new HashSet<>(ReflectionHelpers.<Set<BluetoothDevice>>callInstanceMethod(shadowAdapter, "getBondedDevices"));
        bonded.add(device);
        shadowAdapter.setBondedDevices(bonded);
        bluetoothSinks.put(address, sink);
        return device;
    }

    /** Whether a USB or runtime permission request waits for an answer. */
    public static boolean dialogShown(Activity activity) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        return ShadowPrinterUsbManager.pendingIntent != null || (request != null && request != answeredRequest);
    }

    /**
     * "usb" answers yes in the USB permission dialog (for the device asked about, or for every attached
     * device if none was asked about); other names are runtime permissions, granted, and the activity's
     * pending permission request is answered with what is granted now.
     */
    public static void grant(Activity activity, String... permissions) throws PendingIntent.CanceledException {
        // A phone grants USB access only through a dialog for one device; here no request is
        // needed.
        if (permissions[0].equals("usb")) {
            UsbManager usbManager = activity.getSystemService(UsbManager.class);
            UsbDevice asked = ShadowPrinterUsbManager.pendingDevice;
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                if (asked == null || asked.equals(device)) {
                    usbManager.grantPermission(device);
                }
            }
            PendingIntent reply = ShadowPrinterUsbManager.pendingIntent;
            ShadowPrinterUsbManager.pendingDevice = null;
            ShadowPrinterUsbManager.pendingIntent = null;
            if (reply != null) {
                reply.send(activity, 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, asked)
                        .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
            }
            return;
        }
        Shadows.shadowOf(activity.getApplication()).grantPermissions(permissions);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != answeredRequest) {
            answeredRequest = request;
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = activity.checkSelfPermission(request.requestedPermissions[i]) == PackageManager.PERMISSION_GRANTED
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            // A requested permission not named in this line is reported denied, as if the user had
            // refused it.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }
}
