/*
 * Each run opens one socket, writes a fixed three-byte query, reads at most one byte, and then
 * closes the socket before any preference is touched. The test counts as connected only if the
 * socket both opens and closes without an exception. When the role's protocol_mode is anything but
 * auto, only detected_protocol changes and printer_protocol keeps its stored value. The result
 * goes back through SuccessReplyTask kind 4 on the plugin's main handler, as true or false.
 */
package app.lanvotor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import kotlin.io.CloseableKt;

import io.flutter.plugin.common.MethodChannel;

/**
 * Tests a Wi-Fi printer by opening a TCP socket and probing it with a status query. On success it
 * saves the endpoint and the detected protocol under keys prefixed by role.
 */
public final class WifiConnectTask implements Runnable {
    public final String role;
    public final String ip;
    public final int port;
    public final LanvotorThermalPlugin plugin;
    public final MethodChannel.Result result;

    public WifiConnectTask(String role, String ip, int port, LanvotorThermalPlugin parent, MethodChannel.Result result) {
        this.role = role;
        this.ip = ip;
        this.port = port;
        this.plugin = parent;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String ip = this.ip;
        int port = this.port;
        String role = this.role;
        boolean isReceipt = role.equals("receipt");
        String displayedProtocol = "tspl";
        // The receipt role falls back to escpos, and every other role, including an unknown one,
        // falls back to tspl. So for a non-receipt role the stored protocol is tspl whether or not
        // the printer answers.
        String probeProtocol = isReceipt ? "escpos" : "tspl";
        boolean connected = false;
        Exception failure = null;
        Socket socket = null;
        try {
            socket = new Socket();
            try {
                // The connect waits at most 3000 ms. A refused or timed-out connect reaches the
                // outer catch, which records the failure and sets the fallback protocol.
                socket.connect(new InetSocketAddress(ip, port), 3000);
                // The 200 ms read timeout bounds the probe. A silent printer raises a timeout that
                // the inner catch absorbs, so a missing reply never fails the connection.
                socket.setSoTimeout(200);
                try {
                    OutputStream out = socket.getOutputStream();
                    InputStream inputStream = socket.getInputStream();
                    out.write(new byte[]{(byte) 27, (byte) 33, (byte) 63});
                    out.flush();
                    // A reply to the status query keeps TSPL; otherwise fall back to the role's default protocol.
                    if (inputStream.read() < 0) {
                        displayedProtocol = probeProtocol;
                    }
                } catch (Exception e) {
                    // Any probe error, including the read timeout, only changes the protocol; the
                    // connection still counts as successful.
                    displayedProtocol = probeProtocol;
                }
            } catch (Throwable th) {
                // Closes the socket while keeping the original throwable, then rethrows it. An
                // Exception then reaches the outer catch and is recorded as the failure.
                try {
                    throw th;
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(socket, th);
                    throw th2;
                }
            }
        } catch (Exception e) {
            displayedProtocol = probeProtocol;
            failure = e;
        }
        if (failure == null) {
            try {
                // A failure while closing still marks the test as failed, even though the
                // connection itself was opened.
                socket.close();
                connected = true;
            } catch (Exception e) {
                failure = e;
            }
        }
        if (!connected) {
            // failure is always non-null here, because every path that leaves connected false also
            // sets failure.
            Log.w("LanvotorThermalPlugin", "Wi-Fi test connection failed (" + ip + ":" + port + "): " + failure.getMessage());
        }
        if (connected) {
            Context context = plugin.context;
            SharedPreferences sharedPreferences = context.getSharedPreferences("lanvotor_thermal_config", Context.MODE_PRIVATE);
            String protocolMode = sharedPreferences.getString(LanvotorThermalPlugin.prefixKey("protocol_mode", role), "auto");
            // This guard keeps the equals call below from throwing if the lookup returns null.
            if (protocolMode == null) {
                protocolMode = "auto";
            }
            SharedPreferences.Editor editor = sharedPreferences.edit()
                    .putString(LanvotorThermalPlugin.prefixKey("connection_type", role), "wifi")
                    .putString(LanvotorThermalPlugin.prefixKey("wifi_ip", role), ip)
                    .putInt(LanvotorThermalPlugin.prefixKey("wifi_port", role), port)
                    .putString(LanvotorThermalPlugin.prefixKey("detected_protocol", role), displayedProtocol);
            if (protocolMode.equals("auto")) {
                editor.putString(LanvotorThermalPlugin.prefixKey("printer_protocol", role), displayedProtocol);
            }
            editor.apply();
        }
        // The test reports its outcome as a boolean success, so a failed test reaches Flutter as
        // false rather than as an error.
        plugin.mainHandler.post(new SuccessReplyTask(result, connected, 4));
    }
}
