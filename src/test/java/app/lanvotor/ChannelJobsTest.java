/*
 * Drives the thermal printer plugin on fake USB and Bluetooth devices and on local TCP servers. It
 * goes through the method channel, the USB manager, the foreground service and the plugin's static
 * helpers. Method-channel tests use the inherited call, send and await helpers, which take a
 * method name followed by key and value pairs, together with the shared activity, preferences and
 * temporary folder. Devices attached or paired through PhoneDevices are given a file, and the last
 * test reads such a file back to see the bytes sent. Saved settings use keys prefixed "receipt_"
 * for the receipt role and bare keys otherwise, and several tests read preferences to check what a
 * call stored.
 */
package app.lanvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.provider.Settings;

import com.lanvotor.thermal.usb.LanvotorForegroundService;

import host.PhoneDevices;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;

import usbprinter.UsbPrinterManager;

public class ChannelJobsTest extends PluginCalls {
    /**
     * This is the Serial Port Profile UUID. In some of the recognition cases below, it decides
     * whether a paired device counts as a printer.
     */
    private static final String SPP = "00001101-0000-1000-8000-00805F9B34FB";

    @Test
    public void usbPrinterConnectsAfterPermissionAndKeepsTheServiceRunning() throws Exception {
        // The printer is attached with vendor 4611 and product 22336. The listing reports
        // "Unknown" as its manufacturer, hasPermission false and isPrinterClass true.
        UsbDevice printer = PhoneDevices.attachUsbPrinter(activity, 4611, 22336, "TTP-244", folder.newFile());
        List<?> devices = (List<?>) call("getUsbDevices");
        assertEquals(Map.of("deviceId", printer.getDeviceId(), "deviceName", printer.getDeviceName(), "vendorId", 4611,
                "productId", 22336, "manufacturerName", "Unknown", "productName", "TTP-244", "hasPermission", false,
                "isPrinterClass", true), devices.get(0));
        // requestPermission needs both IDs. A missing productId gives INVALID_ARGS, and IDs that
        // match no attached device give DEVICE_NOT_FOUND.
        assertEquals("error INVALID_ARGS vendorId and productId required", call("requestPermission", "vendorId", 4611));
        assertEquals("error DEVICE_NOT_FOUND USB Device not found", call("requestPermission", "vendorId", 1, "productId", 2));

        // connect is sent without waiting for its reply. Even after the main looper idles, its
        // reply slot stays empty until the USB permission is granted.
        Object[] connect = send("connect");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the reply waits for the permission dialog", connect[1]);
        PhoneDevices.grant(activity, "usb");
        // After the grant, connect answers true and stores the vendor, the connection type "usb"
        // and the protocol "tspl" under bare keys, since no role was given.
        assertEquals(true, await(connect));
        assertEquals(4611, prefs.getInt("last_vendor_id", 0));
        assertEquals("usb", prefs.getString("connection_type", null));
        assertEquals("tspl", prefs.getString("detected_protocol", null));
        assertEquals(true, call("isConnected"));
        // Now that permission is held, requestPermission answers true directly instead of asking.
        assertEquals(true, call("requestPermission", "vendorId", 4611, "productId", 22336));

        // Connecting starts the foreground service, with a status extra that names the protocol in
        // upper case.
        Intent start = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("Thermal Label Printer Connected (TSPL)", start.getStringExtra("status"));
        // Running the start command posts an ongoing notification on a registered channel that
        // shows the same status text, and acquires a wake lock.
        LanvotorForegroundService service = Robolectric.buildService(LanvotorForegroundService.class, start).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Thermal Label Printer Connected (TSPL)", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // ACTION_STOP makes onStartCommand return 2 (START_NOT_STICKY) and the service stop
        // itself. onDestroy then releases the wake lock.
        assertEquals(2, service.onStartCommand(new Intent("ACTION_STOP"), 0, 2));
        assertTrue(shadowOf(service).isStoppedBySelf());
        service.onDestroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // disconnect also stops the service, which is why a stopped-service intent is recorded.
        assertEquals(true, call("disconnect"));
        assertEquals(false, call("isConnected"));
        assertNotNull(shadowOf(activity.getApplication()).getNextStoppedService());
        // Once the task is removed the service reconnects to the printer it may use.
        Robolectric.buildService(LanvotorForegroundService.class).create().get().onTaskRemoved(null);
        assertEquals(true, call("isConnected"));
    }

    @Test
    public void usbBroadcastsAnswerThePendingCallbackOnceAndFollowTheActivePrinter() throws Exception {
        // Permission broadcasts answer the pendingPermissionCallback of the manager that
        // getInstance returns for this context.
        UsbPrinterManager manager = UsbPrinterManager.Companion.getInstance(activity);
        UsbDevice printer = PhoneDevices.attachUsbPrinter(activity, 1155, 1, "Printer", folder.newFile());
        UsbDevice other = PhoneDevices.attachUsbPrinter(activity, 1155, 2, "Other", folder.newFile());
        activity.getSystemService(UsbManager.class).grantPermission(printer);
        // A one-element array lets the lambda count its calls.
        int[] answers = new int[1];
        manager.pendingPermissionCallback = granted -> {
            answers[0]++;
            return Unit.INSTANCE;
        };
        // The same permission broadcast is delivered twice, yet the callback runs once, so a
        // pending callback answers only a single grant.
        Intent permission = new Intent("com.lanvotor.thermal.USB_PERMISSION").putExtra("device", printer).putExtra("permission", true);
        activity.sendBroadcast(permission);
        activity.sendBroadcast(permission);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers[0]);
        assertTrue(manager.isConnected());

        // Detaching a device other than the connected printer keeps the link. Detaching the
        // printer itself drops it, and reattaching that printer, which still holds permission,
        // reconnects it.
        activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra("device", other));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("another device's detach keeps the link", manager.isConnected());
        activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra("device", printer));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isConnected());
        activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra("device", printer));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a printer that may be used is connected when plugged in", manager.isConnected());
    }

    @Test
    public void wifiTestSavesTheEndpointAndTheProtocolTheProbeFinds() throws Exception {
        // The server built with true leads to "tspl" and the one built with false leads to
        // "escpos". Only the first is read back, for the probe text it received.
        TcpPrinter answering = new TcpPrinter(true);
        TcpPrinter silent = new TcpPrinter(false);
        // With role "receipt", the type, IP, port and chosen protocol are stored under
        // receipt_-prefixed keys.
        assertEquals(true, call("testWifiConnection", "wifiIp", "127.0.0.1", "wifiPort", answering.port(), "role", "receipt"));
        assertEquals("wifi", prefs.getString("receipt_connection_type", null));
        assertEquals("127.0.0.1", prefs.getString("receipt_wifi_ip", null));
        assertEquals(answering.port(), prefs.getInt("receipt_wifi_port", 0));
        assertEquals("tspl", prefs.getString("receipt_printer_protocol", null));
        // Against the other server the call still succeeds, but the detected protocol becomes
        // "escpos".
        assertEquals(true, call("testWifiConnection", "wifiIp", "127.0.0.1", "wifiPort", silent.port(), "role", "receipt"));
        assertEquals("escpos", prefs.getString("receipt_detected_protocol", null));
        // The answering server saw exactly the status probe bytes, with nothing more.
        assertEquals("\u001b!?", answering.text());

        // A blank IP fails before any connection is tried.
        assertEquals(false, call("testWifiConnection", "wifiIp", " "));
        int closedPort;
        // Binding port 0 picks a free port, and closing the socket at once leaves that port with
        // no listener, so the connection attempt is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            closedPort = closed.getLocalPort();
        }
        assertEquals(false, call("testWifiConnection", "wifiIp", "127.0.0.1", "wifiPort", closedPort));
        // Failed tests save nothing under the bare connection key.
        assertNull(prefs.getString("connection_type", null));
    }

    @Test
    public void bluetoothListsPairedPrintersAndConnects() throws Exception {
        // Two devices are paired: one whose name the plugin takes for a printer and one it does
        // not.
        PhoneDevices.pairBluetoothPrinter(activity, "00:11:22:33:44:55", "XP-58IIH", folder.newFile());
        PhoneDevices.pairBluetoothPrinter(activity, "66:77:88:99:AA:BB", "JBL Flip", folder.newFile());
        // The request sent before the grant still answers an empty list after BLUETOOTH_CONNECT is
        // granted.
        Object[] denied = send("getBluetoothDevices");
        PhoneDevices.grant(activity, Manifest.permission.BLUETOOTH_CONNECT);
        assertEquals("scan permission was refused", List.of(), await(denied));

        // The spaces around the address are trimmed before it is saved, and the protocol is
        // guessed from the name as escpos.
        assertEquals(true, call("connectBluetooth", "address", " 00:11:22:33:44:55 ", "name", "XP-58IIH"));
        assertEquals("bluetooth", prefs.getString("connection_type", null));
        assertEquals("00:11:22:33:44:55", prefs.getString("bt_address", null));
        assertEquals("escpos", prefs.getString("printer_protocol", null));
        List<?> devices = (List<?>) call("getBluetoothDevices");
        assertEquals(2, devices.size());
        // Both paired devices are listed, but only the printer is flagged isPrinter, and it is
        // also the selected one after connecting.
        for (Object device : devices) {
            boolean printer = ((Map<?, ?>) device).get("name").equals("XP-58IIH");
            assertEquals(printer, ((Map<?, ?>) device).get("isPrinter"));
            assertEquals(printer, ((Map<?, ?>) device).get("isSelected"));
        }
        assertEquals(true, call("isConnected"));

        // An unpaired address or an empty address returns false. Once the adapter is disabled, the
        // listing is empty and isConnected reads false.
        assertEquals(false, call("connectBluetooth", "address", "AA:BB:CC:DD:EE:FF", "name", "Gone"));
        assertEquals(false, call("connectBluetooth", "address", ""));
        shadowOf(activity.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(false);
        assertEquals(List.of(), call("getBluetoothDevices"));
        assertEquals(false, call("isConnected"));
    }

    @Test
    public void connectionAndPaperSettingsAreKeptPerRole() {
        // Protocol "AUTO" is stored as mode "auto", and the protocol is then resolved from btName,
        // cpcl here. The receipt save stores "ZPL" lower-cased and trims the IP.
        assertEquals(true, call("saveConnectionConfig", "type", "bluetooth", "protocol", "AUTO", "btAddress", "01:02", "btName", "ZEBRA ZQ520"));
        assertEquals(true, call("saveConnectionConfig", "type", "wifi", "protocol", "ZPL", "wifiIp", " 10.0.0.5 ", "role", "receipt"));
        // The default role has no Wi-Fi IP yet, so it reports an empty string and port 9100.
        assertEquals(Map.of("type", "bluetooth", "protocolMode", "auto", "protocol", "cpcl", "detectedProtocol", "cpcl",
                "wifiIp", "", "wifiPort", 9100, "btAddress", "01:02", "btName", "ZEBRA ZQ520"), call("getConnectionConfig"));
        Map<?, ?> receipt = (Map<?, ?>) call("getConnectionConfig", "role", "receipt");
        assertEquals("zpl", receipt.get("protocol"));
        // The receipt role's detected protocol reads escpos even though its chosen protocol is
        // zpl.
        assertEquals("escpos", receipt.get("detectedProtocol"));
        assertEquals("10.0.0.5", receipt.get("wifiIp"));
        // Without a protocol the saved mode stays.
        call("saveConnectionConfig", "type", "wifi", "role", "receipt");
        assertEquals("zpl", prefs.getString("receipt_protocol_mode", null));

        // With nothing saved, the default role reports 58 by 40 with a 2 mm gap.
        assertEquals(Map.of("widthMm", 58.0, "heightMm", 40.0, "gapMm", 2.0), call("getPaperConfig"));
        call("savePaperConfig", "widthMm", 50.0);
        // After a width-only save with no role, the receipt role also reads width 50, while its
        // height and gap stay 0.
        assertEquals(Map.of("widthMm", 50.0, "heightMm", 0.0, "gapMm", 0.0), call("getPaperConfig", "role", "receipt"));
        call("savePaperConfig", "widthMm", 80.0, "gapMm", 3.0, "role", "receipt");
        assertEquals(Map.of("widthMm", 80.0, "heightMm", 0.0, "gapMm", 3.0), call("getPaperConfig", "role", "receipt"));
        // The receipt save leaves the default role untouched, except for the width of 50 saved
        // earlier.
        assertEquals(Map.of("widthMm", 50.0, "heightMm", 40.0, "gapMm", 2.0), call("getPaperConfig"));
    }

    @Test
    public void phoneSettingsScreensAndOtgDiagnostics() {
        // For this manufacturer, with otg_enabled 0, the diagnostics report that a manual toggle
        // is needed and that OTG is explicitly off. USB host support reads false.
        ShadowBuild.setManufacturer("OPPO");
        ShadowBuild.setBrand("oppo");
        Settings.Global.putInt(activity.getContentResolver(), "otg_enabled", 0);
        assertEquals(Map.of("usbHostSupported", false, "brand", "OPPO", "requiresManualOtgToggle", true,
                "isOtgExplicitlyOff", true), call("getOtgDiagnostics"));
        // The second manufacturer, with otg_enabled 1, does not require a manual toggle. The
        // reported brand comes back capitalised.
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("pixel");
        Settings.Global.putInt(activity.getContentResolver(), "otg_enabled", 1);
        Map<?, ?> pixel = (Map<?, ?>) call("getOtgDiagnostics");
        assertEquals("Pixel", pixel.get("brand"));
        assertEquals(false, pixel.get("requiresManualOtgToggle"));

        // Each settings opener answers true and starts an activity with its own settings action.
        assertEquals(true, call("openBluetoothSettings"));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        assertEquals(true, call("openOtgSettings"));
        assertEquals("android.settings.OTG_SETTINGS", shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void roleKeysAndProtocolGuesses() {
        // Only the role "receipt" adds a prefix, and any other role keeps the bare key.
        assertEquals("receipt_wifi_ip", LanvotorThermalPlugin.prefixKey("wifi_ip", "receipt"));
        assertEquals("wifi_ip", LanvotorThermalPlugin.prefixKey("wifi_ip", "other"));
        // Each pair holds a device name and the protocol guessed from it. An empty name falls back
        // to tspl.
        String[][] names = {{"ZEBRA ZQ520", "cpcl"}, {"Zebra ZD420", "zpl"}, {"ZQ320", "cpcl"}, {"HM-A300", "cpcl"},
                {"XP-58IIH", "escpos"}, {"MTP-II", "escpos"}, {"TSC TTP-244", "tspl"}, {"", "tspl"}};
        for (String[] name : names) {
            // The device name doubles as the failure message, so a failing case shows which name
            // was guessed wrong.
            assertEquals(name[0], name[1], LanvotorThermalPlugin.detectProtocolByName(name[0]));
        }
        UsbPrinterManager manager = UsbPrinterManager.Companion.getInstance(activity);
        // With nothing saved, the label role resolves to tspl and the receipt role to escpos.
        assertEquals("tspl", LanvotorThermalPlugin.resolveProtocol("label", manager, "wifi"));
        assertEquals("escpos", LanvotorThermalPlugin.resolveProtocol("receipt", manager, "usb"));
    }

    @Test
    public void bluetoothPrinterRecognition() {
        // The permission is granted first so that the plugin can read each device's name, class
        // and UUIDs.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // A printer-like name wins even with class 0x0400, while class 0x0400 with SPP alone does
        // not. Class 0x0600 counts unless the name rules it out. For class 0x1F00 the SPP UUID
        // decides, and another UUID alongside SPP does not cancel it.
        assertTrue(isPrinter("POS SPEAKER", 0x0400, null));
        assertFalse(isPrinter("JBL Tune", 0x0600, SPP));
        assertTrue(isPrinter("Device", 0x0600, null));
        assertFalse(isPrinter("Device", 0x0400, SPP));
        assertFalse(isPrinter(null, 0x1F00, null));
        assertTrue(isPrinter(null, 0x1F00, SPP));
        assertFalse(isPrinter("Device", 0x1F00, "00001124-0000-1000-8000-00805F9B34FB"));
        assertTrue(isPrinter("Device", 0x1F00, SPP, "00001124-0000-1000-8000-00805F9B34FB"));
    }

    /**
     * Every call reuses one remote address, so each call overwrites the name, class and UUIDs on
     * the same shadow. A lone null argument leaves the UUIDs null.
     */
    private static boolean isPrinter(String name, int deviceClass, String... uuids) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:00:00:00:00:01");
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        // The class is built through reflection from its raw int value.
        shadow.setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ReflectionHelpers.ClassParameter.from(int.class, deviceClass)));
        ParcelUuid[] parcels = null;
        if (uuids != null) {
            parcels = new ParcelUuid[uuids.length];
            for (int i = 0; i < uuids.length; i++) {
                parcels[i] = ParcelUuid.fromString(uuids[i]);
            }
        }
        shadow.setUuids(parcels);
        return LanvotorThermalPlugin.isPrinterDevice(device);
    }

    @Test
    public void managerPicksThePrinterAndDetectsItsLanguage() throws Exception {
        UsbPrinterManager manager = UsbPrinterManager.Companion.getInstance(activity);
        ShadowUsbManager usb = shadowOf(activity.getSystemService(UsbManager.class));
        // The three devices are a vendor-specific interface (class 255) with a bulk OUT endpoint,
        // a printer-class interface with no endpoints, and vendor 1155 with neither.
        UsbDevice bulkOnly = usbDevice(0x1111, 1, 255, true);
        UsbDevice printerClass = usbDevice(0x2222, 2, UsbConstants.USB_CLASS_PRINTER, false);
        UsbDevice knownVendor = usbDevice(1155, 3, 255, false);
        usb.addOrUpdateUsbDevice(bulkOnly, true);
        usb.addOrUpdateUsbDevice(printerClass, true);
        usb.addOrUpdateUsbDevice(knownVendor, true);
        // The order of choice is: the saved last vendor and product, then vendor 1155, then the
        // printer interface class, then the bulk-out endpoint.
        assertEquals(knownVendor, manager.findPrinterDevice());
        prefs.edit().putInt("last_vendor_id", 0x1111).putInt("last_product_id", 1).commit();
        assertEquals(bulkOnly, manager.findPrinterDevice());
        prefs.edit().clear().commit();
        usb.removeUsbDevice(knownVendor);
        assertEquals(printerClass, manager.findPrinterDevice());
        usb.removeUsbDevice(printerClass);
        assertEquals(bulkOnly, manager.findPrinterDevice());

        // Vendor and model name together decide the protocol, and the expected entries line up
        // with these rows by index.
        Object[][] printers = {{0x0A5F, "ZQ630"}, {0x0A5F, "ZT410"}, {0x04B8, "TM-T20"}, {0x1111, "POS-80C"}, {0x1111, "ZD421"},
                {0x1111, "HM-A300"}, {0x1111, "LABEL 365B"}};
        String[] expected = {"cpcl", "zpl", "escpos", "escpos", "zpl", "cpcl", "tspl"};
        for (int i = 0; i < printers.length; i++) {
            UsbDevice device = PhoneDevices.attachUsbPrinter(activity, (Integer) printers[i][0], 10 + i, (String) printers[i][1], folder.newFile());
            activity.getSystemService(UsbManager.class).grantPermission(device);
            // Each connect uses the receipt role, so the last printer leaves "tspl" in
            // receipt_detected_protocol.
            assertTrue(manager.connect(device, "receipt"));
            assertEquals((String) printers[i][1], expected[i], manager.detectProtocol());
        }
        assertEquals("tspl", prefs.getString("receipt_detected_protocol", null));
        File sink = folder.newFile();
        // A model name with no known pattern falls back to tspl, and its file collects every byte
        // sent to it.
        UsbDevice unknown = PhoneDevices.attachUsbPrinter(activity, 0x1111, 99, "Thermal", sink);
        activity.getSystemService(UsbManager.class).grantPermission(unknown);
        assertTrue(manager.connect(unknown, "label"));
        assertEquals("tspl", manager.detectProtocol());
        // The bytes are read back as ISO-8859-1, so each byte maps to exactly one char. The probe
        // appears twice.
        assertEquals("the status probe goes out on each detection", "\u001b!?\u001b!?", new String(Files.readAllBytes(sink.toPath()), "ISO-8859-1"));
    }

    /**
     * Each device has one configuration with one interface. When bulkOut is true, the interface
     * gets one bulk endpoint at address 0x02 with 64-byte packets. The device path comes from
     * productId, so devices built here get distinct names.
     */
    private static UsbDevice usbDevice(int vendorId, int productId, int interfaceClass, boolean bulkOut) {
        UsbInterface usbInterface = new UsbInterface(0, 0, "if", interfaceClass, 0, 0);
        usbInterface.setEndpoints(bulkOut ? new Parcelable[]{new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)} : new Parcelable[0]);
        UsbConfiguration configuration = new UsbConfiguration(1, "c", 0, 50);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        // A null proxy stands in for the serial reader, so building the device needs no USB
        // service behind it.
        return new UsbDevice.Builder("/dev/bus/usb/002/" + productId, vendorId, productId, 0, 0, 0, null, null, "1.0",
                new UsbConfiguration[]{configuration}, "", false, false, false, false, false)
                .build(ReflectionHelpers.createNullProxy(IUsbSerialReader.class));
    }
}
