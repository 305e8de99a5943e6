/*
 * Bridges a Flutter method channel to thermal printers reached over USB, Bluetooth RFCOMM or raw
 * Wi-Fi TCP, with per-role settings kept in one SharedPreferences file. Each call reads its "role"
 * argument, and prefixKey maps the "receipt" role to its own keys while every other role shares
 * the plain keys. Connection, protocol and paper settings are saved by the save calls and read
 * back when printing or calibrating, where protocol resolution picks live USB detection, a stored
 * value or a role default. Print and network work goes to one single-thread executor, and
 * Bluetooth runtime permission requests are routed through the activity binding back into
 * onRequestPermissionsResult.
 */
package app.lanvotor

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Locale
import java.util.UUID
import kotlin.math.min
import app.device.BluetoothScanTask
import tasks.SendRawTask
import usbprinter.UsbPrinterManager

/** Flutter plugin for thermal printing over USB, Bluetooth and Wi-Fi. */
class LanvotorThermalPlugin :
        FlutterPlugin,
        MethodCallHandler,
        ActivityAware,
        PluginRegistry.RequestPermissionsResultListener {

    /**
     * Created in onAttachedToEngine; handlers for this channel are cleared again in
     * onDetachedFromEngine.
     */
    lateinit var channel: MethodChannel
    /**
     * The application context, assigned in onAttachedToEngine, so every preference read and system
     * service lookup here needs the engine attachment to have happened first.
     */
    lateinit var context: Context
    /**
     * Present only while an activity is attached; ensurePermissions cannot show a runtime
     * permission prompt while it is null.
     */
    var activity: Activity? = null
    /**
     * Kept so the permission result listener can be removed from the same binding it was added to
     * when the activity detaches.
     */
    var activityBinding: ActivityPluginBinding? = null
    /**
     * Holds the one pending permission callback between requestPermissions and
     * onRequestPermissionsResult; a second request made before the result arrives replaces it, so
     * only the latest caller is answered.
     */
    var permissionCallback: ((Boolean) -> Unit)? = null

    /**
     * A single worker thread, so print, calibration, raw-send and Wi-Fi test tasks run one at a
     * time in the order onMethodCall submitted them and never overlap on the same printer.
     */
    @JvmField val executor = java.util.concurrent.Executors.newSingleThreadExecutor()
    /**
     * A Handler bound to the main looper, letting work running on the executor thread post code
     * back to the main thread.
     */
    @JvmField val mainHandler =
            android.os.Handler(android.os.Looper.getMainLooper())

    /**
     * Answers the callback at once with true when Bluetooth connect permission is already held,
     * and with false when no activity is attached to prompt from; otherwise it asks for both
     * connect and scan permissions and defers the answer to onRequestPermissionsResult.
     */
    fun ensurePermissions(callback: (Boolean) -> Unit) {
        if (hasBluetoothConnectPermission()) {
            callback(true)
            return
        }
        val act = activity
        if (act == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            callback(false)
            return
        }
        // Stored before the request so the result listener, which may fire later on the main
        // thread, can find and invoke it.
        permissionCallback = callback
        // The request code given here is the same value onRequestPermissionsResult checks before
        // it treats a result as its own.
        ActivityCompat.requestPermissions(
                act,
                arrayOf(
                        android.Manifest.permission.BLUETOOTH_CONNECT,
                        android.Manifest.permission.BLUETOOTH_SCAN
                ),
                9482
        )
    }

    /**
     * Returns null when the Bluetooth system service is missing or is not a BluetoothManager, and
     * every caller treats that null as "not ready".
     */
    fun getBluetoothAdapter(): BluetoothAdapter? {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        return manager?.adapter
    }

    /**
     * Below Android 12 no runtime connect permission exists, so the check returns true; from
     * Android 12 on it reflects the current grant state.
     */
    fun hasBluetoothConnectPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) ==
                    PackageManager.PERMISSION_GRANTED
        }
        return true
    }

    /**
     * Tells whether the printer for a role can be written to, by configuration for Wi-Fi and
     * Bluetooth and by a real USB connection for USB. An unknown stored type falls through to the
     * USB path.
     */
    fun isConnectionReady(manager: UsbPrinterManager, role: String): Boolean {
        val prefs = context.getSharedPreferences("lanvotor_thermal_config", Context.MODE_PRIVATE)
        val connType = prefs.getString(prefixKey("connection_type", role), "usb") ?: "usb"
        // For Wi-Fi only a saved, non-blank IP is checked; no socket is opened, so a stale address
        // still counts as ready.
        if (connType == "wifi") {
            val ip = prefs.getString(prefixKey("wifi_ip", role), "")?.trim() ?: ""
            return ip.isNotEmpty()
        }
        if (connType == "bluetooth") {
            val address = prefs.getString(prefixKey("bt_address", role), "")?.trim() ?: ""
            // Bluetooth needs a saved address, the connect permission and an enabled adapter; the
            // device itself is not contacted.
            if (address.isEmpty() || !hasBluetoothConnectPermission()) return false
            return getBluetoothAdapter()?.isEnabled == true
        }
        // USB path: an open connection returns true at once; otherwise the loop below tries to
        // reconnect.
        if (manager.isConnected()) return true
        // Up to four ensureConnected attempts with a 250 ms sleep after each failure, so a printer
        // that never answers costs about one second before false is returned.
        var attempts = 0
        while (attempts < 4) {
            if (manager.ensureConnected(role)) return true
            try {
                Thread.sleep(250)
            } catch (_: Exception) {
            }
            attempts += 1
        }
        return false
    }

    /**
     * Sends one byte buffer to the role's configured printer and returns true only when every byte
     * was handed off; failures are logged and returned as false rather than thrown. Each call
     * reads the connection type again, so a saved change takes effect on the next write.
     */
    fun writeData(manager: UsbPrinterManager, data: ByteArray, role: String): Boolean {
        val prefs = context.getSharedPreferences("lanvotor_thermal_config", Context.MODE_PRIVATE)
        val connType = prefs.getString(prefixKey("connection_type", role), "usb") ?: "usb"

        if (connType == "wifi") {
            val ipAddr = prefs.getString(prefixKey("wifi_ip", role), "")?.trim() ?: ""
            // A missing port setting falls back to 9100.
            val port = prefs.getInt(prefixKey("wifi_port", role), 9100)
            if (ipAddr.isEmpty()) return false
            return try {
                // A new socket is opened for every write and closed by use, including when the
                // write throws, so no connection is kept between calls.
                Socket().use { socket ->
                    socket.connect(InetSocketAddress(ipAddr, port), 3500)
                    // The connect timeout above is 3500 ms; this 5000 ms read timeout only limits
                    // blocking reads on the socket.
                    socket.soTimeout = 5000
                    val output = socket.getOutputStream()
                    output.write(data)
                    output.flush()
                }
                true
            } catch (e: Exception) {
                android.util.Log.e(
                        "LanvotorThermalPlugin",
                        "Wi-Fi socket write failed ($ipAddr:$port): ${e.message}",
                        e
                )
                false
            }
        }

        // Bluetooth path: needs the connect permission and a saved address, and returns false with
        // no log when the adapter is missing.
        if (connType == "bluetooth") {
            val address = prefs.getString(prefixKey("bt_address", role), "")?.trim() ?: ""
            if (!hasBluetoothConnectPermission() || address.isEmpty()) return false
            val adapter = getBluetoothAdapter() ?: return false
            return try {
                // Discovery is cancelled before connecting, since an ongoing scan slows down or
                // disturbs RFCOMM connects.
                if (adapter.isDiscovering) adapter.cancelDiscovery()
                val device = adapter.getRemoteDevice(address)
                // Tries a secure RFCOMM socket on SPP_UUID first; if creating or connecting it
                // throws, an insecure socket on the same UUID is tried, and a failure there
                // reaches the outer catch.
                val socket =
                        try {
                            device.createRfcommSocketToServiceRecord(SPP_UUID).apply { connect() }
                        } catch (_: Exception) {
                            device.createInsecureRfcommSocketToServiceRecord(SPP_UUID).apply {
                                connect()
                            }
                        }
                // use closes the socket after the write or on any exception, so each call makes
                // and drops its own connection.
                socket.use { btSocket ->
                    val output = btSocket.outputStream
                    // Write in 1024-byte chunks with short pauses between them.
                    val chunkSize = 1024
                    // Example: 2500 bytes go out as 1024, 1024 and 452 bytes, with a 12 ms pause
                    // after each of the first two chunks and none after the last.
                    var offset = 0
                    while (offset < data.size) {
                        val end = min(offset + chunkSize, data.size)
                        output.write(data, offset, end - offset)
                        output.flush()
                        offset = end
                        if (offset < data.size) {
                            try {
                                Thread.sleep(12)
                            } catch (_: Exception) {
                            }
                        }
                    }
                    // A final 150 ms wait before the socket is closed gives the printer time to
                    // take in the last bytes.
                    try {
                        Thread.sleep(150)
                    } catch (_: Exception) {
                    }
                }
                true
            } catch (e: Exception) {
                android.util.Log.e(
                        "LanvotorThermalPlugin",
                        "Bluetooth write failed ($address): ${e.message}",
                        e
                )
                false
            }
        }

        // USB path: isConnectionReady may block for about a second while it retries, which is one
        // reason writes run on the executor thread.
        if (!isConnectionReady(manager, role)) return false
        // Locks the manager so code on other threads that synchronizes on the same instance cannot
        // interleave its own bulk transfers with these chunks.
        return synchronized(manager) {
            val conn = manager.connection
            val ep = manager.bulkOutEndpoint
            // The connection or endpoint can be gone even after the readiness check, for example
            // after a disconnect in between.
            if (conn == null || ep == null) {
                android.util.Log.e("UsbPrinterManager", "writeData failed: Not connected to printer")
                return@synchronized false
            }
            // Chunks follow the endpoint's max packet size with a floor of 64 bytes, which guards
            // against a reported size of zero.
            val maxPacket = ep.maxPacketSize.coerceAtLeast(64)
            var offset = 0
            while (offset < data.size) {
                // Example: max packet 512 and 1300 bytes of data give chunks of 512, 512 and 276.
                val chunkSize = min(maxPacket, data.size - offset)
                val chunk = ByteArray(chunkSize)
                System.arraycopy(data, offset, chunk, 0, chunkSize)
                // Each transfer waits up to 5000 ms; a short positive count is still taken as the
                // whole chunk, since the offset always moves by chunkSize.
                val sent = conn.bulkTransfer(ep, chunk, chunk.size, 5000)
                // A negative result means the transfer failed, so the write stops there and later
                // chunks are not sent.
                if (sent < 0) {
                    android.util.Log.e("UsbPrinterManager", "bulkTransfer failed with code $sent at offset $offset")
                    return@synchronized false
                }
                offset += chunkSize
            }
            true
        }
    }

    /**
     * Must run before any other call, since context and channel are lateinit and onMethodCall
     * reads the context straight away.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        this.context = flutterPluginBinding.applicationContext
        // The Dart side must use this exact channel name; a call on another name never reaches
        // onMethodCall.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "com.lanvotor.thermal/usb")
        channel.setMethodCallHandler(this)
    }

    /**
     * Dispatches each channel method by name. Work that can block (printing, raw sends, Wi-Fi
     * tests) is queued on the executor, while setting reads and writes answer on the calling
     * thread.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        // The USB manager is fetched for every call, including the Wi-Fi and Bluetooth ones,
        // because protocol resolution may query its live connection.
        val manager = UsbPrinterManager.getInstance(context)
        // With no role argument the call acts on the "label" role, which uses the unprefixed
        // preference keys.
        val role = (call.argument<String>("role")) ?: "label"

        when (call.method) {
            "getUsbDevices" -> {
                try {
                    // Any exception from the device listing is sent back as an "ERROR" result with
                    // its message.
                    val devices = manager.listDevices()
                    result.success(devices)
                } catch (e: Exception) {
                    result.error("ERROR", e.message, null)
                }
            }
            "requestPermission" -> {
                // Both IDs are needed; the answer arrives later through ResultLambda once the USB
                // permission dialog returns.
                val vendorId = call.argument<Int>("vendorId")
                val productId = call.argument<Int>("productId")
                if (vendorId != null && productId != null) {
                    val device = manager.findDeviceByIds(vendorId, productId)
                    if (device != null) {
                        manager.requestPermission(device, ResultLambda(this, result, 0))
                    } else {
                        result.error("DEVICE_NOT_FOUND", "USB Device not found", null)
                    }
                } else {
                    result.error("INVALID_ARGS", "vendorId and productId required", null)
                }
            }
            "connect" -> {
                // With both IDs the exact device is looked up; without them the manager picks a
                // printer device by itself.
                val vendorId = call.argument<Int>("vendorId")
                val productId = call.argument<Int>("productId")
                val device =
                        if (vendorId != null && productId != null) {
                            manager.findDeviceByIds(vendorId, productId)
                        } else {
                            manager.findPrinterDevice()
                        }
                if (device == null) {
                    result.error("NOT_FOUND", "No thermal printer found", null)
                    return
                }

                val prefs =
                        context.getSharedPreferences(
                                "lanvotor_thermal_config",
                                Context.MODE_PRIVATE
                        )
                // Without USB permission the connect is deferred to UsbConnectCallback, which gets
                // the prefs and role so it can finish the same steps after the user answers.
                if (!manager.usbManager.hasPermission(device)) {
                    manager.requestPermission(device, UsbConnectCallback(manager, device, role, prefs, this, result))
                } else {
                    val connected = manager.connect(device, role)
                    // The connection type is saved as "usb" only after a successful connect, so a
                    // failed attempt keeps the earlier Wi-Fi or Bluetooth setting.
                    if (connected) {
                        prefs.edit()
                                .putString(prefixKey("connection_type", role), "usb")
                                .apply()
                    }
                    result.success(connected)
                }
            }
            "testWifiConnection" -> {
                // The IP is trimmed, and a missing port defaults to 9100.
                val ip = call.argument<String>("wifiIp")?.trim() ?: ""
                val port = (call.argument<Int>("wifiPort")) ?: 9100
                // A blank IP answers false at once without queuing any network work.
                if (ip.isEmpty()) {
                    result.success(false)
                    return
                }
                // The connection test runs on the executor so socket I/O stays off the main
                // thread.
                executor.execute(WifiConnectTask(role, ip, port, this, result))
            }
            "connectBluetooth" -> {
                // The name defaults to "Bluetooth Printer" when absent; a blank address answers
                // false without asking for permissions.
                val address = call.argument<String>("address")?.trim() ?: ""
                val name = call.argument<String>("name")?.trim() ?: "Bluetooth Printer"
                if (address.isEmpty()) {
                    result.success(false)
                    return
                }
                // ConnectCallback receives the permission outcome, so the result is answered from
                // there whether or not the permission is granted.
                ensurePermissions(ConnectCallback(this, result, role, name, address))
            }
            "disconnect" -> {
                val prefs =
                        context.getSharedPreferences(
                                "lanvotor_thermal_config",
                                Context.MODE_PRIVATE
                        )
                val connType =
                        prefs.getString(prefixKey("connection_type", role), "usb") ?: "usb"
                // Wi-Fi and Bluetooth disconnects only blank the saved address; the connection
                // type stays, so isConnected then reports false because the address is empty.
                if (connType == "wifi") {
                    prefs.edit().putString(prefixKey("wifi_ip", role), "").apply()
                } else if (connType == "bluetooth") {
                    prefs.edit()
                            .putString(prefixKey("bt_address", role), "")
                            .putString(prefixKey("bt_name", role), "")
                            .apply()
                } else {
                    // Any other stored type is treated as USB and closes the manager's connection.
                    manager.disconnect()
                }
                // Always answers true, since none of the three branches reports failure.
                result.success(true)
            }
            "printPdf" -> {
                // Null or empty bytes are rejected before any setting is read.
                val pdfBytes = call.argument<ByteArray>("pdfBytes")
                if (pdfBytes == null || pdfBytes.isEmpty()) {
                    result.error("INVALID_PDF", "PDF bytes are null or empty", null)
                    return
                }

                val prefs =
                        context.getSharedPreferences(
                                "lanvotor_thermal_config",
                                Context.MODE_PRIVATE
                        )
                val rawConnType =
                        prefs.getString(prefixKey("connection_type", role), "usb") ?: "usb"
                // Protocol order: the role default from resolveProtocol, then live USB detection
                // or the stored detected value in auto mode, or the stored manual value otherwise,
                // and finally an explicit "protocol" argument overrides them all.
                var protocol = resolveProtocol(role, manager, rawConnType)
                val protocolMode =
                        prefs.getString(prefixKey("protocol_mode", role), "auto") ?: "auto"
                // In auto mode a connected USB printer is probed live; any other case uses the
                // detected_protocol saved by saveConnectionConfig, falling back to the role
                // default.
                if (protocolMode == "auto") {
                    protocol =
                            if (rawConnType == "usb" && manager.isConnected()) {
                                manager.detectProtocol()
                            } else {
                                prefs.getString(prefixKey("detected_protocol", role), protocol)
                                        ?: protocol
                            }
                } else {
                    protocol =
                            prefs.getString(prefixKey("printer_protocol", role), protocol)
                                    ?: protocol
                }

                protocol = call.argument<String>("protocol") ?: protocol

                // The plain "paper_width" key is the label role's width, because prefixKey leaves
                // non-receipt keys unprefixed; a receipt role with no width of its own inherits
                // it.
                val prefWidth = prefs.getFloat("paper_width", 58f)
                val defaultWidth = if (role == "receipt") prefWidth else 58f
                // Receipts default to zero height and zero gap, meaning continuous paper, while
                // labels default to 40 mm by 2 mm.
                val defaultHeight = if (role == "receipt") 0f else 40f
                val defaultGap = if (role == "receipt") 0f else 2f

                // A width passed in the call wins over any stored width.
                var widthMm =
                        (call.argument<Double>("widthMm"))
                                ?: prefs.getFloat(
                                                prefixKey("paper_width", role),
                                                defaultWidth
                                        )
                                        .toDouble()
                // For TSPL, a width above 60 mm is clamped to the label width when that width is
                // 60 mm or less; example: receipt width 80, label width 58 and TSPL give 58.
                if (protocol.lowercase(Locale.ROOT) == "tspl" &&
                                prefWidth <= 60f &&
                                widthMm > 60.0
                ) {
                    widthMm = prefWidth.toDouble()
                }
                val heightMm =
                        (call.argument<Double>("heightMm"))
                                ?: prefs.getFloat(
                                                prefixKey("paper_height", role),
                                                defaultHeight
                                        )
                                        .toDouble()
                val gapMm =
                        (call.argument<Double>("gapMm"))
                                ?: prefs.getFloat(prefixKey("paper_gap", role), defaultGap)
                                        .toDouble()
                // Density and speed default to 8 and 3 when the call leaves them out.
                val density = (call.argument<Int>("density")) ?: 8
                val speed = (call.argument<Int>("speed")) ?: 3
                // True for receipts or for a height of zero or less, meaning the paper has no
                // label gaps.
                val gapBlack =
                        role == "receipt" || heightMm <= 0.0

                // The PDF is rendered and sent on the executor thread, and PdfPrintTask answers
                // the result.
                executor.execute(
                        PdfPrintTask(
                                this,
                                manager,
                                role,
                                result,
                                pdfBytes,
                                widthMm,
                                gapBlack,
                                heightMm,
                                gapMm,
                                protocol,
                                density,
                                speed
                        )
                )
            }
            "getConnectionConfig" -> {
                val prefs =
                        context.getSharedPreferences(
                                "lanvotor_thermal_config",
                                Context.MODE_PRIVATE
                        )
                val connType =
                        prefs.getString(prefixKey("connection_type", role), "usb") ?: "usb"
                // Starts from the role default, and is replaced just below by the detected or the
                // manual value depending on the mode.
                var protocol = resolveProtocol(role, manager, connType)
                val protocolMode =
                        prefs.getString(prefixKey("protocol_mode", role), "auto") ?: "auto"

                // Computed whatever the mode is, so the Dart side can show the detected protocol
                // even while a manual one is chosen.
                val detectedProtocol =
                        if (connType == "usb" && manager.isConnected()) {
                            manager.detectProtocol()
                        } else {
                            prefs.getString(prefixKey("detected_protocol", role), protocol)
                                    ?: protocol
                        }

                // Same choice as in printPdf, except that no call argument can override it here.
                if (protocolMode == "auto") {
                    protocol = detectedProtocol
                } else {
                    protocol =
                            prefs.getString(prefixKey("printer_protocol", role), protocol)
                                    ?: protocol
                }

                // Missing strings come back as empty text and a missing port as 9100, so every key
                // is present in the map.
                val configMap =
                        mapOf(
                                "type" to connType,
                                "protocolMode" to protocolMode,
                                "protocol" to protocol,
                                "detectedProtocol" to detectedProtocol,
                                "wifiIp" to (prefs.getString(prefixKey("wifi_ip", role), "") ?: ""),
                                "wifiPort" to prefs.getInt(prefixKey("wifi_port", role), 9100),
                                "btAddress" to (prefs.getString(prefixKey("bt_address", role), "") ?: ""),
                                "btName" to (prefs.getString(prefixKey("bt_name", role), "") ?: "")
                        )
                result.success(configMap)
            }
            "saveConnectionConfig" -> {
                // Type defaults to "usb"; the "protocol" argument is lowercased and stored as the
                // protocol mode, either "auto" or a protocol name.
                val type = (call.argument<String>("type")) ?: "usb"
                val protocolMode = call.argument<String>("protocol")?.lowercase(Locale.ROOT)
                val wifiIp = call.argument<String>("wifiIp")?.trim() ?: ""
                val wifiPort = (call.argument<Int>("wifiPort")) ?: 9100
                val btAddress = call.argument<String>("btAddress")?.trim()
                val btName = call.argument<String>("btName")?.trim()

                val prefs =
                        context.getSharedPreferences(
                                "lanvotor_thermal_config",
                                Context.MODE_PRIVATE
                        )
                // Role default for the new type, used as the fallback in every detection branch
                // below.
                var detectedProtocol = resolveProtocol(role, manager, type)

                // Connection type, Wi-Fi IP and port are written on every save, so a USB save also
                // blanks any stored IP.
                val editor =
                        prefs.edit()
                                .putString(prefixKey("connection_type", role), type)
                                .putString(prefixKey("wifi_ip", role), wifiIp)
                                .putInt(prefixKey("wifi_port", role), wifiPort)
                // A null protocol argument leaves the saved mode and both protocol keys unchanged.
                if (protocolMode != null) {
                    editor.putString(prefixKey("protocol_mode", role), protocolMode)
                    if (protocolMode == "auto") {
                        detectedProtocol =
                                if (type == "usb") {
                                    if (manager.isConnected()) manager.detectProtocol()
                                    else
                                            prefs.getString(
                                                    prefixKey("detected_protocol", role),
                                                    detectedProtocol
                                            )
                                                    ?: detectedProtocol
                                } else if (type == "bluetooth") {
                                    // Bluetooth receipts are always ESC/POS; other roles guess
                                    // from the name passed in, or from the saved name when none is
                                    // passed.
                                    if (role == "receipt") {
                                        "escpos"
                                    } else {
                                        val name =
                                                btName
                                                        ?: (prefs.getString(
                                                                        prefixKey("bt_name", role),
                                                                        ""
                                                                )
                                                                ?: "")
                                        detectProtocolByName(name)
                                    }
                                } else {
                                    // Any other type, such as Wi-Fi, keeps the stored detected
                                    // value or the role default, since nothing can be probed here.
                                    prefs.getString(
                                            prefixKey("detected_protocol", role),
                                            detectedProtocol
                                    )
                                            ?: detectedProtocol
                                }
                        // In auto mode the detected protocol is written both as the detected and
                        // as the chosen protocol, so later reads in either mode agree.
                        editor.putString(prefixKey("detected_protocol", role), detectedProtocol)
                        editor.putString(prefixKey("printer_protocol", role), detectedProtocol)
                    } else {
                        // In manual mode the chosen protocol is stored as given and
                        // detected_protocol is left as it was.
                        editor.putString(prefixKey("printer_protocol", role), protocolMode)
                    }
                }
                // A null address or name leaves the saved value; an empty string overwrites it.
                if (btAddress != null) editor.putString(prefixKey("bt_address", role), btAddress)
                if (btName != null) editor.putString(prefixKey("bt_name", role), btName)
                // apply writes to disk in the background, but later reads in this process already
                // see the new values.
                editor.apply()
                result.success(true)
            }
            "getBluetoothDevices" -> {
                // BluetoothScanTask receives the permission outcome and answers the result itself.
                ensurePermissions(BluetoothScanTask(this, role, result))
            }
            "isConnected" -> {
                val prefs =
                        context.getSharedPreferences(
                                "lanvotor_thermal_config",
                                Context.MODE_PRIVATE
                        )
                val connType =
                        prefs.getString(prefixKey("connection_type", role), "usb") ?: "usb"
                // Mirrors isConnectionReady for Wi-Fi and Bluetooth, but for USB it reports the
                // current state without trying to reconnect.
                if (connType == "wifi") {
                    val ip = prefs.getString(prefixKey("wifi_ip", role), "")?.trim() ?: ""
                    result.success(ip.isNotEmpty())
                } else if (connType == "bluetooth") {
                    val address = prefs.getString(prefixKey("bt_address", role), "")?.trim() ?: ""
                    val connected =
                            address.isNotEmpty() && hasBluetoothConnectPermission() && getBluetoothAdapter()?.isEnabled == true
                    result.success(connected)
                } else {
                    result.success(manager.isConnected())
                }
            }
            "calibrate" -> {
                // The calibration kind defaults to "gap" and goes to PrintTask unchanged.
                val type = (call.argument<String>("type")) ?: "gap"
                val prefs =
                        context.getSharedPreferences(
                                "lanvotor_thermal_config",
                                Context.MODE_PRIVATE
                        )
                val rawConnType =
                        prefs.getString(prefixKey("connection_type", role), "usb") ?: "usb"
                var protocol = resolveProtocol(role, manager, rawConnType)
                val protocolMode =
                        prefs.getString(prefixKey("protocol_mode", role), "auto") ?: "auto"

                // Same protocol choice as printPdf, without a call-argument override.
                if (protocolMode == "auto") {
                    protocol =
                            if (rawConnType == "usb" && manager.isConnected()) {
                                manager.detectProtocol()
                            } else {
                                prefs.getString(prefixKey("detected_protocol", role), protocol)
                                        ?: protocol
                            }
                } else {
                    protocol =
                            prefs.getString(prefixKey("printer_protocol", role), protocol)
                                    ?: protocol
                }

                val lowerProtocol = protocol.lowercase(Locale.ROOT)
                val prefWidth = prefs.getFloat("paper_width", 58f)
                val defaultWidth = if (role == "receipt") prefWidth else 58f
                var widthMm =
                        prefs.getFloat(prefixKey("paper_width", role), defaultWidth)
                                .toDouble()
                // Same TSPL width clamp as in printPdf.
                if (lowerProtocol == "tspl" && prefWidth <= 60f && widthMm > 60.0) {
                    widthMm = prefWidth.toDouble()
                }

                // Starts from the unprefixed height; a receipt keeps it only under TSPL, otherwise
                // it becomes 0, while labels read their own key, which is the same plain key.
                var heightMm =
                        prefs.getFloat("paper_height", 40f)
                                .toDouble()
                if (role == "receipt") {
                    if (lowerProtocol != "tspl") heightMm = 0.0
                } else {
                    heightMm =
                            prefs.getFloat(prefixKey("paper_height", role), 40f)
                                    .toDouble()
                }
                // The gap likewise comes from the unprefixed key, except for a receipt on a
                // protocol other than TSPL, which gets zero.
                val gapMm =
                        if (role == "receipt" && lowerProtocol != "tspl") 0.0
                        else prefs.getFloat("paper_gap", 2f).toDouble()

                // Calibration runs on the executor, behind any print job already queued.
                executor.execute(
                        PrintTask(
                                this,
                                manager,
                                role,
                                lowerProtocol,
                                type,
                                widthMm,
                                heightMm,
                                gapMm,
                                result
                        )
                )
            }
            "sendRaw" -> {
                val data = call.argument<ByteArray>("data")
                if (data != null) {
                    executor.execute(SendRawTask(this, manager, data, role, result))
                } else {
                    result.error("INVALID_DATA", "Byte array is null", null)
                }
            }
            "savePaperConfig" -> {
                val widthMm = (call.argument<Double>("widthMm")) ?: 58.0
                val heightMm = (call.argument<Double>("heightMm")) ?: if (role == "receipt") 0.0 else 40.0
                val gapMm = (call.argument<Double>("gapMm")) ?: if (role == "receipt") 0.0 else 2.0

                context.getSharedPreferences("lanvotor_thermal_config", Context.MODE_PRIVATE)
                        .edit()
                        .putFloat(prefixKey("paper_width", role), widthMm.toFloat())
                        .putFloat(prefixKey("paper_height", role), heightMm.toFloat())
                        .putFloat(prefixKey("paper_gap", role), gapMm.toFloat())
                        .apply()
                result.success(true)
            }
            "getPaperConfig" -> {
                val prefs =
                        context.getSharedPreferences(
                                "lanvotor_thermal_config",
                                Context.MODE_PRIVATE
                        )
                val prefWidth = prefs.getFloat("paper_width", 58f)
                val defaultWidth = if (role == "receipt") prefWidth else 58f
                val defaultHeight = if (role == "receipt") 0f else 40f
                val defaultGap = if (role == "receipt") 0f else 2f

                val configMap =
                        mapOf(
                                "widthMm" to
                                        prefs.getFloat(prefixKey("paper_width", role), defaultWidth)
                                                .toDouble(),
                                "heightMm" to
                                        prefs.getFloat(
                                                        prefixKey("paper_height", role),
                                                        defaultHeight
                                                )
                                                .toDouble(),
                                "gapMm" to
                                        prefs.getFloat(prefixKey("paper_gap", role), defaultGap)
                                                .toDouble()
                        )
                result.success(configMap)
            }
            "printTestLabel" -> {
                val prefs =
                        context.getSharedPreferences(
                                "lanvotor_thermal_config",
                                Context.MODE_PRIVATE
                        )
                // The raw connection type is read again here, and its uppercased form (for example
                // "WIFI") goes to PrintTask.
                val rawConnType =
                        prefs.getString(prefixKey("connection_type", role), "usb") ?: "usb"
                val type = rawConnType.uppercase(Locale.ROOT)
                var protocol = resolveProtocol(role, manager, rawConnType)
                val protocolMode =
                        prefs.getString(prefixKey("protocol_mode", role), "auto") ?: "auto"

                // Same auto or manual protocol choice as the other print paths.
                if (protocolMode == "auto") {
                    protocol =
                            if (rawConnType == "usb" && manager.isConnected()) {
                                manager.detectProtocol()
                            } else {
                                prefs.getString(prefixKey("detected_protocol", role), protocol)
                                        ?: protocol
                            }
                } else {
                    protocol =
                            prefs.getString(prefixKey("printer_protocol", role), protocol)
                                    ?: protocol
                }

                val lowerProtocol = protocol.lowercase(Locale.ROOT)
                val prefWidth = prefs.getFloat("paper_width", 58f)
                val defaultWidth = if (role == "receipt") prefWidth else 58f
                var widthMm =
                        prefs.getFloat(prefixKey("paper_width", role), defaultWidth)
                                .toDouble()
                // Same TSPL width clamp as above.
                if (lowerProtocol == "tspl" && prefWidth <= 60f && widthMm > 60.0) {
                    widthMm = prefWidth.toDouble()
                }
                // Height and gap read the role's own keys with label defaults of 40 mm and 2 mm,
                // even for receipts.
                var heightMm =
                        prefs.getFloat(prefixKey("paper_height", role), 40f)
                                .toDouble()
                var gapMm =
                        prefs.getFloat(prefixKey("paper_gap", role), 2f)
                                .toDouble()

                executor.execute(
                        PrintTask(
                                this,
                                manager,
                                role,
                                lowerProtocol,
                                widthMm,
                                type,
                                heightMm,
                                gapMm,
                                result
                        )
                )
            }
            "getOtgDiagnostics" -> {
                try {
                    // Reports USB host support plus a brand label and hints about whether OTG must
                    // be turned on by hand.
                    val hasHost =
                            context.packageManager.hasSystemFeature(
                                    android.content.pm.PackageManager.FEATURE_USB_HOST
                            )
                    val manufacturer = (Build.MANUFACTURER ?: "").trim()
                    val brand = (Build.BRAND ?: "").trim()
                    // Manufacturer and brand are joined and lowercased, so a match in either one
                    // selects a branch.
                    val rawBrand =
                            "$manufacturer $brand".lowercase(Locale.ROOT)
                    // Branches are checked in order and the first substring hit wins; unmatched
                    // devices show the raw brand capitalized, or "Android" when it is blank.
                    val displayBrand =
                            when {
                                rawBrand.contains("realme") -> "Realme"
                                rawBrand.contains("oppo") -> "OPPO"
                                rawBrand.contains("oneplus") -> "OnePlus"
                                rawBrand.contains("vivo") || rawBrand.contains("iqoo") -> "Vivo"
                                rawBrand.contains("xiaomi") || rawBrand.contains("redmi") || rawBrand.contains("poco") -> "Xiaomi / Redmi"
                                rawBrand.contains("samsung") -> "Samsung"
                                rawBrand.contains("infinix") -> "Infinix"
                                rawBrand.contains("tecno") -> "TECNO"
                                rawBrand.contains("huawei") || rawBrand.contains("honor") -> "Huawei / Honor"
                                else -> {
                                    brand.replaceFirstChar { it.uppercase() }
                                            .ifEmpty { "Android" }
                                }
                            }

                    // Check for known OTG-explicitly-off system settings
                    var isOtgExplicitlyOff = false
                    // Each key is looked up in the secure, global and system tables; -1 stands for
                    // missing or unreadable.
                    val knownOtgKeys = listOf(
                        "oppo_otg_connection",
                        "persist.sys.oem.otg_support",
                        "otg_enabled",
                        "vivo_otg_status",
                        "otg_state"
                    )
                    for (key in knownOtgKeys) {
                        val valSecure = try { android.provider.Settings.Secure.getInt(context.contentResolver, key, -1) } catch (e: Exception) { -1 }
                        val valGlobal = try { android.provider.Settings.Global.getInt(context.contentResolver, key, -1) } catch (e: Exception) { -1 }
                        val valSystem = try { android.provider.Settings.System.getInt(context.contentResolver, key, -1) } catch (e: Exception) { -1 }
                        // A stored 0 in any table counts as OTG explicitly off, and the search
                        // stops at the first hit.
                        if (valSecure == 0 || valGlobal == 0 || valSystem == 0) {
                            isOtgExplicitlyOff = true
                            break
                        }
                    }
                    
                    // True when OTG was found off, or when the brand matches any of the listed
                    // substrings, even when OTG looks enabled.
                    val requiresManualOtgToggle = isOtgExplicitlyOff || 
                                                 rawBrand.contains("realme") || 
                                                 rawBrand.contains("oppo") || 
                                                 rawBrand.contains("oneplus") || 
                                                 rawBrand.contains("vivo") || 
                                                 rawBrand.contains("iqoo") || 
                                                 rawBrand.contains("infinix") || 
                                                 rawBrand.contains("tecno")

                    result.success(
                            mapOf(
                                    "usbHostSupported" to hasHost,
                                    "brand" to displayBrand,
                                    "requiresManualOtgToggle" to requiresManualOtgToggle,
                                    "isOtgExplicitlyOff" to isOtgExplicitlyOff
                            )
                    )
                } catch (e: Exception) {
                    // On any failure the answer is a neutral map that assumes host support and
                    // needs no manual toggle, so the Dart side always gets all four keys.
                    result.success(
                            mapOf(
                                    "usbHostSupported" to true,
                                    "brand" to "Android",
                                    "requiresManualOtgToggle" to false,
                                    "isOtgExplicitlyOff" to false
                            )
                    )
                }
            }
            "openBluetoothSettings" -> {
                try {
                    // NEW_TASK is needed because startActivity is called on the application
                    // context, not on an activity.
                    val intent = android.content.Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS)
                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    result.success(true)
                } catch (_: Exception) {
                    result.success(false)
                }
            }
            "openOtgSettings" -> {
                try {
                    // Candidates are tried in order: a generic OTG action, three vendor settings
                    // screens, then the main settings screen.
                    val intent1 = android.content.Intent("android.settings.OTG_SETTINGS")
                    val intent2 = android.content.Intent().apply {
                        setClassName("com.android.settings", "com.coloros.settings.feature.otg.OtgSettingsActivity")
                    }
                    val intent3 = android.content.Intent().apply {
                        setClassName("com.android.settings", "com.oplus.settings.feature.otg.OtgSettingsActivity")
                    }
                    val intent4 = android.content.Intent().apply {
                        setClassName("com.vivo.settings", "com.vivo.settings.otg.OtgSettings")
                    }
                    val intent5 = android.content.Intent(android.provider.Settings.ACTION_SETTINGS)
                    
                    val candidates = listOf(intent1, intent2, intent3, intent4, intent5)
                    var started = false
                    // The first intent whose startActivity does not throw wins; an unknown action
                    // or class throws and moves on to the next.
                    for (i in candidates) {
                        try {
                            i.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(i)
                            started = true
                            break
                        } catch (_: Exception) {
                            // try next
                        }
                    }
                    // False only when even the main settings screen could not be opened.
                    result.success(started)
                } catch (_: Exception) {
                    result.success(false)
                }
            }
            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Stops routing calls to this instance; the executor is left running.
        channel.setMethodCallHandler(null)
    }

    /**
     * Stores the activity for permission prompts and registers for their results.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        activityBinding = binding
        binding.addRequestPermissionsResultListener(this)
    }

    /**
     * The listener is removed and the activity cleared during a configuration change, and
     * onReattachedToActivityForConfigChanges adds them back from the new binding.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activityBinding?.removeRequestPermissionsResultListener(this)
        activityBinding = null
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
        activityBinding = binding
        binding.addRequestPermissionsResultListener(this)
    }

    /**
     * After final detach no activity is left, so ensurePermissions answers false until another
     * attach.
     */
    override fun onDetachedFromActivity() {
        activityBinding?.removeRequestPermissionsResultListener(this)
        activityBinding = null
        activity = null
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ): Boolean {
        // Results for other request codes are left for other listeners by returning false.
        if (requestCode != 9482) return false
        // An empty result array, as when the prompt is dismissed, counts as denied, and every
        // requested permission must be granted.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        // The callback is cleared after one use, so a repeated result cannot fire it twice.
        permissionCallback?.invoke(granted)
        permissionCallback = null
        return true
    }

    companion object {
        /**
         * Service UUID used for both RFCOMM sockets in writeData and for the service check in
         * isPrinterDevice.
         */
        @JvmField val SPP_UUID: UUID =
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

        /**
         * Example: "wifi_ip" becomes "receipt_wifi_ip" for the receipt role and stays "wifi_ip"
         * for "label" or any other role, so all non-receipt roles share one set of settings.
         */
        @JvmStatic fun prefixKey(key: String, role: String): String = if (role == "receipt") "receipt_$key" else key

        /**
         * Role default protocol: a receipt is probed live when its USB printer is connected and is
         * otherwise ESC/POS, while every other role is TSPL.
         */
        @JvmStatic fun resolveProtocol(role: String, manager: UsbPrinterManager, connType: String): String {
            if (role == "receipt") {
                return if (connType == "usb" && manager.isConnected()) {
                    manager.detectProtocol()
                } else {
                    "escpos"
                }
            }
            return "tspl"
        }

        /**
         * Guesses a protocol from a device name by uppercase substring checks taken in order, so
         * the first matching group decides; an empty or unmatched name gives TSPL.
         */
        @JvmStatic fun detectProtocolByName(name: String): String {
            val upperName = name.uppercase()
            return when {
                // Inside the first group a few extra substrings switch the result to CPCL;
                // example: "MY ZPL ZQ UNIT" matches "ZPL" and then "ZQ", giving "cpcl", while "MY
                // ZPL UNIT" gives "zpl".
                upperName.contains("ZEBRA") ||
                        upperName.contains("ZPL") ||
                        upperName.contains("ZD2") ||
                        upperName.contains("ZD4") ||
                        upperName.contains("GK420") ->
                        if (upperName.contains("ZQ") ||
                                        upperName.contains("QL") ||
                                        upperName.contains("RW") ||
                                        upperName.contains("MZ")
                        ) "cpcl" else "zpl"

                upperName.contains("CPCL") ||
                        upperName.contains("ZQ") ||
                        upperName.contains("HM-") ||
                        upperName.contains("RPP3") ||
                        upperName.contains("A300") -> "cpcl"

                // Checked only after the CPCL group, so a name holding both "ZQ" and "POS" gives
                // CPCL; example: "SHOP POS 1" gives "escpos".
                upperName.contains("POS") ||
                        upperName.contains("RECEIPT") ||
                        upperName.contains("MPT") ||
                        upperName.contains("MTP") ||
                        upperName.contains("RPP02") ||
                        upperName.contains("TM-") ||
                        upperName.contains("XP-58") ||
                        upperName.contains("XP-80") ||
                        upperName.contains("XP-Q") ||
                        upperName.contains("XP-N") ||
                        upperName.contains("XP-C") ||
                        upperName.contains("RP58") ||
                        upperName.contains("RP80") -> "escpos"

                else -> "tspl"
            }
        }

        /**
         * Filters discovered Bluetooth devices in stages: name keywords accept, then name keywords
         * reject, then the major device class decides some cases, and finally the advertised
         * services decide.
         */
        @JvmStatic fun isPrinterDevice(device: BluetoothDevice): Boolean {
            // A device with no name is compared as an empty string, so it skips both keyword
            // lists.
            val name = (device.name ?: "").uppercase()

            val printerKeywords =
                    listOf(
                            "PRINT",
                            "PRINTER",
                            "POS",
                            "XP-",
                            "LANVOTOR",
                            "MTP",
                            "MPT",
                            "RPP",
                            "RP58",
                            "RP80",
                            "ZEBRA",
                            "ZQ",
                            "ZD",
                            "GK420",
                            "TSC",
                            "GPRINTER",
                            "GP-",
                            "HPRT",
                            "HM-",
                            "NIIMBOT",
                            "PHOMEMO",
                            "B21",
                            "M110",
                            "PT-",
                            "SPP-",
                            "TM-",
                            "EPSON",
                            "BIXOLON",
                            "STAR",
                            "CITIZEN",
                            "SEWOO",
                            "UROVO",
                            "SUNMI",
                            "NEWLAND",
                            "IWARE",
                            "GOOJPRT",
                            "DELI",
                            "RONGTA",
                            "MILESTONE",
                            "LABEL",
                            "BARCODE",
                            "THERMAL",
                            "BT-SPP",
                            "INNERPRINTER"
                    )
            // Accepting keywords are checked first, so a name that holds both an accepting and a
            // rejecting keyword is accepted.
            for (keyword in printerKeywords) {
                if (name.contains(keyword)) return true
            }

            val excludeKeywords =
                    listOf(
                            "SOUNDCORE",
                            "AIRPODS",
                            "BUDS",
                            "HEADPHONE",
                            "EARBUD",
                            "SPEAKER",
                            "JBL",
                            "SONY",
                            "BOSE",
                            "DOOSL",
                            "MOUSE",
                            "KEYBOARD",
                            "WATCH",
                            "BAND",
                            "GARMIN",
                            "FITBIT",
                            "GAMEPAD",
                            "CONTROLLER",
                            "CAR ",
                            "HANDSFREE",
                            "TV",
                            "AUDIO"
                    )
            // Plain substring matches, so a short keyword such as "TV" or "BAND" rejects any name
            // that merely contains it.
            for (kw in excludeKeywords) {
                if (name.contains(kw)) return false
            }

            val deviceClass = device.bluetoothClass
            if (deviceClass != null) {
                // Imaging devices are accepted and the listed classes rejected; any other major
                // class, such as uncategorized, falls through to the service check.
                when (deviceClass.majorDeviceClass) {
                    BluetoothClass.Device.Major.AUDIO_VIDEO -> return false
                    BluetoothClass.Device.Major.COMPUTER -> return false
                    BluetoothClass.Device.Major.PHONE -> return false
                    BluetoothClass.Device.Major.IMAGING -> return true
                    BluetoothClass.Device.Major.WEARABLE -> return false
                    BluetoothClass.Device.Major.TOY -> return false
                    BluetoothClass.Device.Major.HEALTH -> return false
                    BluetoothClass.Device.Major.PERIPHERAL -> return false
                }
            }

            val uuids = device.uuids
            // Without any advertised service UUIDs the device is rejected, since the SPP check has
            // nothing to inspect.
            if (uuids == null || uuids.isEmpty()) return false

            var hasSpp = false
            for (uuid in uuids) {
                if (uuid.uuid == SPP_UUID) {
                    hasSpp = true
                    break
                }
            }

            // If one of the four listed service prefixes appears and SPP was not found, the device
            // is rejected at once.
            for (uuid in uuids) {
                val uuidStr = uuid.uuid.toString().lowercase()
                val shortUuid = uuidStr.take(8)
                if (shortUuid == "0000110b" ||
                                shortUuid == "0000111e" ||
                                shortUuid == "00001124" ||
                                shortUuid == "00001812"
                ) {
                    if (!hasSpp) return false
                    break
                }
            }

            // At this point the answer is whether SPP_UUID was among the advertised services.
            return hasSpp
        }
    }
}
