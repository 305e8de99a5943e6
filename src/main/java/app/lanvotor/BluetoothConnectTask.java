package app.lanvotor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

/**
 * Tests a Bluetooth printer by opening its RFCOMM link the way writeData does. On success it
 * saves the device, the connection type and the protocol guessed for the role, then replies on the
 * main thread whether the link opened.
 */
public final class BluetoothConnectTask implements Runnable {
    public final int kind;
    public final String role;
    public final LanvotorThermalPlugin plugin;
    public final String name;
    public final String address;
    public final MethodChannel.Result result;

    public BluetoothConnectTask(String role, LanvotorThermalPlugin plugin, String name, String address, MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.role = role;
        this.plugin = plugin;
        this.name = name;
        this.address = address;
        this.result = result;
    }

    @Override
    public final void run() {
        boolean connected = false;
        try {
            BluetoothAdapter adapter = plugin.getBluetoothAdapter();
            // With no adapter, connected stays false and the reply is false.
            if (adapter != null) {
                // A running discovery slows RFCOMM connects, so it is stopped first.
                if (adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                }
                // A malformed address throws here, and the outer catch turns that into a failed
                // test.
                BluetoothDevice device = adapter.getRemoteDevice(address);
                BluetoothSocket socket;
                try {
                    socket = device.createRfcommSocketToServiceRecord(LanvotorThermalPlugin.SPP_UUID);
                    // If the secure connect fails for any reason, one insecure attempt follows. A
                    // failure of that attempt reaches the outer catch.
                    socket.connect();
                } catch (Exception e) {
                    socket = device.createInsecureRfcommSocketToServiceRecord(LanvotorThermalPlugin.SPP_UUID);
                    socket.connect();
                }
                // Only the link is tested; every print job opens its own socket.
                socket.close();
                connected = true;
            }
        } catch (Exception e) {
            Log.w("LanvotorThermalPlugin", "Bluetooth test connection failed (" + address + "): " + e.getMessage());
        }
        if (connected) {
            SharedPreferences prefs = plugin.context.getSharedPreferences("lanvotor_thermal_config", Context.MODE_PRIVATE);
            // The receipt role is always ESC/POS. Other roles guess the protocol from the device
            // name.
            String protocol = role.equals("receipt") ? "escpos" : LanvotorThermalPlugin.detectProtocolByName(name);
            String protocolMode = prefs.getString(LanvotorThermalPlugin.prefixKey("protocol_mode", role), "auto");
            SharedPreferences.Editor editor = prefs.edit()
                    .putString(LanvotorThermalPlugin.prefixKey("connection_type", role), "bluetooth")
                    .putString(LanvotorThermalPlugin.prefixKey("bt_address", role), address)
                    .putString(LanvotorThermalPlugin.prefixKey("bt_name", role), name)
                    .putString(LanvotorThermalPlugin.prefixKey("detected_protocol", role), protocol);
            // A manual protocol choice stays; only auto mode takes the guess as the active protocol.
            if ("auto".equals(protocolMode)) {
                editor.putString(LanvotorThermalPlugin.prefixKey("printer_protocol", role), protocol);
            }
            editor.apply();
        }
        // The reply goes out on the main thread, whether or not the link opened.
        plugin.mainHandler.post(new SuccessReplyTask(result, connected, 1));
    }
}
