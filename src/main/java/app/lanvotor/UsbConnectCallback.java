/*
 * Receives the outcome of a USB permission request and finishes the Flutter call. When permission
 * is granted, it connects the device for the given role and records USB as that role's connection
 * type if the connect succeeds. It then posts the connect result as a boolean. When permission is
 * refused, it posts a NO_PERMISSION error instead.
 */
package app.lanvotor;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import io.flutter.plugin.common.MethodChannel;

import usbprinter.UsbPrinterManager;

import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;

public final class UsbConnectCallback implements Function1<Object, Unit> {
    public final UsbDevice device;
    public final String role;
    public final UsbPrinterManager connector;
    public final SharedPreferences preferences;
    public final LanvotorThermalPlugin plugin;
    public final MethodChannel.Result result;

    public UsbConnectCallback(UsbPrinterManager printerManager, UsbDevice device, String role, SharedPreferences sharedPreferences, LanvotorThermalPlugin parent, MethodChannel.Result result) {
        this.connector = printerManager;
        this.device = device;
        this.role = role;
        this.preferences = sharedPreferences;
        this.plugin = parent;
        this.result = result;
    }

    @Override
    public Unit invoke(Object obj) {
        final boolean granted = (Boolean) obj;
        if (granted) {
            // connect runs on whatever thread invokes this callback; only the reply is moved to
            // the main handler.
            boolean connected = connector.connect(device, role);
            if (connected) {
                // The preference is written only after a successful connect, so a failed attempt
                // leaves the previously saved connection type unchanged. apply() saves in the
                // background without blocking.
                preferences.edit().putString(LanvotorThermalPlugin.prefixKey("connection_type", role), "usb").apply();
            }
            // The boolean is replied as a success value in both cases, so a failed connect reaches
            // Flutter as false rather than as an error.
            plugin.mainHandler.post(new SuccessReplyTask(result, connected, 2));
        } else {
            plugin.mainHandler.post(new PrinterStatusReplyTask(result, 8));
        }
        return Unit.INSTANCE;
    }
}
