/*
 * Finds a USB printer among the attached devices, gets the user's USB permission for it, opens a
 * connection on an interface with a bulk OUT endpoint and picks a printer command language for it.
 * One shared instance holds the open device, connection, interface and endpoints. connect() fills
 * these fields and closeConnection() clears them all together, so callers check isConnected() or
 * call ensureConnected() before sending through connection and bulkOutEndpoint. A successful
 * connect also saves the device ids and the detected language in shared preferences, which
 * findPrinterDevice() reads later to prefer the same printer. It also starts a foreground service,
 * which disconnect() stops.
 */
package usbprinter

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.util.Log

import com.lanvotor.thermal.usb.LanvotorForegroundService

/**
 * UsbPrinterManager — Handles thermal printer detection, USB permission, and connection.
 */
class UsbPrinterManager(private val context: Context) {

    companion object {
        private const val TAG = "UsbPrinterManager"
        private const val ACTION_USB_PERMISSION = "com.lanvotor.thermal.USB_PERMISSION"

        /**
         * Volatile so that a thread reading instance outside the lock in getInstance() sees a
         * fully built object.
         */
        @Volatile
        @JvmField var instance: UsbPrinterManager? = null

        /**
         * Common USB printer class: Printer (7).
         * Some devices report class 0 at device level but printer-class interfaces.
         */
        private fun isPrinterDevice(device: UsbDevice): Boolean {
            if (device.deviceClass == UsbConstants.USB_CLASS_PRINTER) return true
            // A device whose device-level class is not printer falls through to this interface
            // scan, and the first interface with printer class makes it count as a printer.
            for (i in 0 until device.interfaceCount) {
                if (device.getInterface(i).interfaceClass == UsbConstants.USB_CLASS_PRINTER) return true
            }
            return false
        }

        /**
         * Double-checked locking: the unlocked read skips the lock once the instance exists, and
         * the second read inside synchronized stops two threads from each creating one. The
         * application context is stored so the singleton does not hold on to an Activity.
         */
        fun getInstance(context: Context): UsbPrinterManager {
            return instance ?: synchronized(this) {
                instance ?: UsbPrinterManager(context.applicationContext).also { instance = it }
            }
        }
    }

    @JvmField val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager

    /**
     * connect() sets device, connection and bulkOutEndpoint together, and closeConnection() nulls
     * them together. A non-null connection plus bulkOutEndpoint is what isConnected() treats as
     * connected.
     */
    @JvmField var device: UsbDevice? = null
    @JvmField var connection: UsbDeviceConnection? = null
    private var usbInterface: UsbInterface? = null
    @JvmField var bulkOutEndpoint: UsbEndpoint? = null
    /**
     * Stays null when the chosen interfaces have no bulk IN endpoint; detectProtocol() then skips
     * its probe.
     */
    private var bulkInEndpoint: UsbEndpoint? = null

    // Callback invoked when permission result arrives
    @JvmField var pendingPermissionCallback: ((Boolean) -> Unit)? = null

    init {
        // ─── USB Permission Receiver ──────────────────────────────────────
        val usbPermissionReceiver = object : BroadcastReceiver() {
            // On a permission reply, the waiting callback runs once with the granted flag (false
            // if the extra is absent) and is then cleared. A detach closes the channel. An attach
            // of a printer-class device requests permission and connects with the default role if
            // it is granted.
            override fun onReceive(ctx: Context?, intent: Intent?) {
                if (intent?.action == ACTION_USB_PERMISSION) {
                    val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                    Log.d(TAG, "USB Permission result: granted=$granted")
                    pendingPermissionCallback?.invoke(granted)
                    pendingPermissionCallback = null
                } else if (intent?.action == UsbManager.ACTION_USB_DEVICE_DETACHED) {
                    closeConnection()
                } else if (intent?.action == UsbManager.ACTION_USB_DEVICE_ATTACHED) {
                    // Auto-connect when a printer is plugged in
                    val dev = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    if (dev != null && isPrinterDevice(dev)) {
                        Log.d(TAG, "Thermal printer attached: ${dev.deviceName}")
                        // Request permission automatically
                        requestPermission(dev) { granted ->
                            if (granted) connect(dev, "default")
                        }
                    }
                }
            }
        }

        // One filter carries the permission action plus the attach and detach actions, so a single
        // registration receives all three.
        val filter = IntentFilter(ACTION_USB_PERMISSION).apply {
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        }
        // From Android 13 a runtime receiver must say whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps. Older versions take no flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(MultiActionReceiver(this, 0), filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(MultiActionReceiver(this, 0), filter)
        }
    }

    // ─── Public API ───────────────────────────────────────────────────────

    /**
     * Returns a list of all connected USB devices with printer information
     */
    fun listDevices(): List<Map<String, Any?>> {
        // Every attached device gives one entry, printer or not; no attached devices gives an
        // empty list.
        val devices = usbManager.deviceList
        return devices.values.map { dev ->
            val isPrinter = isPrinterDevice(dev)
            val hasPerm = usbManager.hasPermission(dev)
            // Defaults are set before the reads so a null name or a read that throws still leaves
            // a label. For example, a printer-class device with no product name is listed as
            // "Thermal Printer".
            var safeManufacturer = "Unknown"
            var safeProduct = if (isPrinter) "Thermal Printer" else "USB Device"
            
            try {
                safeManufacturer = dev.manufacturerName ?: "Unknown"
            } catch (e: Exception) {
                // Ignore errors reading device strings
            }
            try {
                // If it's a printer but has no name, give it a nice one
                val raw = dev.productName 
                safeProduct = raw ?: if (isPrinter) "Thermal Printer" else "USB Device"
            } catch (e: Exception) {
                // Ignore errors reading device strings
            }

            mapOf(
                "deviceId" to dev.deviceId,
                "deviceName" to dev.deviceName,
                "vendorId" to dev.vendorId,
                "productId" to dev.productId,
                "manufacturerName" to safeManufacturer,
                "productName" to safeProduct,
                "hasPermission" to hasPerm,
                "isPrinterClass" to isPrinter
            )
        }
    }

    /**
     * Finds a USB device by vendorId and productId.
     */
    fun findDeviceByIds(vendorId: Int, productId: Int): UsbDevice? {
        // Returns the first match when several devices share both ids, and null when none matches.
        val devices = usbManager.deviceList
        return devices.values.firstOrNull { dev ->
            dev.vendorId == vendorId && dev.productId == productId
        }
    }

    /**
     * Finds the most likely printer: the saved device, a known vendor ID,
     * printer class 7, then any device with a Bulk OUT endpoint
     */
    fun findPrinterDevice(): UsbDevice? {
        val devices = usbManager.deviceList

        // Try to find saved device first
        val prefs = context.getSharedPreferences("lanvotor_thermal_config", Context.MODE_PRIVATE)
        // getInt returns 0 for a missing key, so 0 marks ids that were never saved. A saved device
        // that is no longer attached falls through to the searches below.
        val savedVid = prefs.getInt("last_vendor_id", 0)
        val savedPid = prefs.getInt("last_product_id", 0)
        if (savedVid != 0 && savedPid != 0) {
            devices.values.firstOrNull { it.vendorId == savedVid && it.productId == savedPid }?.let { 
                return it 
            }
        }

        // 1. Prioritize by known Vendor IDs
        val knownVids = setOf(1155, 1046, 8137, 4070, 2655, 4611, 1208)
        // Each step returns on its first hit, so a device matched by an earlier step wins even if
        // a later step would pick another device.
        devices.values.firstOrNull { it.vendorId in knownVids }?.let { return it }

        // 2. Check standard class 7 (Printer)
        for (device in devices.values) {
            if (isPrinterDevice(device)) return device
        }

        // 3. Fallback: Check for ANY device with a Bulk OUT endpoint
        for (device in devices.values) {
            for (i in 0 until device.interfaceCount) {
                val iface = device.getInterface(i)
                for (j in 0 until iface.endpointCount) {
                    val ep = iface.getEndpoint(j)
                    if (ep.type == UsbConstants.USB_ENDPOINT_XFER_BULK &&
                        ep.direction == UsbConstants.USB_DIR_OUT) {
                        return device
                    }
                }
            }
        }

        // Reached only when no attached device has a bulk OUT endpoint, including when nothing is
        // attached.
        return null
    }

    /** Requests USB permission for the given device */
    fun requestPermission(device: UsbDevice, callback: (granted: Boolean) -> Unit) {
        // For a device that already has permission, the callback runs before this method returns
        // and is never stored.
        if (usbManager.hasPermission(device)) {
            callback(true)
            return
        }
        // Only one callback is kept: a second request before the first reply replaces it, and the
        // first caller gets no answer.
        pendingPermissionCallback = callback
        // From Android 12 a PendingIntent must state its mutability. It must be mutable here
        // because the system adds EXTRA_PERMISSION_GRANTED to it. FLAG_UPDATE_CURRENT with the
        // fixed request code 0 reuses one PendingIntent for every request.
        val pendingIntentFlags = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // The explicit package keeps the reply broadcast inside this app, which matches the
        // not-exported receiver.
        val permissionIntent = PendingIntent.getBroadcast(
            context, 0,
            Intent(ACTION_USB_PERMISSION).apply { `package` = context.packageName },
            pendingIntentFlags
        )
        usbManager.requestPermission(device, permissionIntent)
    }

    /** Opens a USB connection to the specified printer */
    fun connect(device: UsbDevice, role: String = "default"): Boolean {
        // Checked before anything is closed, so a device without permission leaves any existing
        // connection untouched.
        if (!usbManager.hasPermission(device)) {
            Log.e(TAG, "Cannot connect: USB Permission not granted for ${device.deviceName}")
            return false
        }
        // From here on, any failure leaves nothing connected, because the previous channel is
        // already gone.
        closeConnection()

        val conn = usbManager.openDevice(device) ?: run {
            Log.e(TAG, "Failed to open USB device connection")
            return false
        }

        // Find bulk endpoints
        var useInterface: UsbInterface? = null
        var outEp: UsbEndpoint? = null
        var inEp: UsbEndpoint? = null

        // Interfaces are scanned in order, and the scan stops after the first one that holds a
        // bulk OUT endpoint; only the first OUT and first IN bulk endpoints seen are kept.
        // Example: if interface 0 has IN and OUT and interface 1 has OUT, interface 0 and both of
        // its endpoints are used.
        for (i in 0 until device.interfaceCount) {
            val iface = device.getInterface(i)
            // Don't filter by class here, any interface with a Bulk OUT endpoint is used
            for (j in 0 until iface.endpointCount) {
                val ep = iface.getEndpoint(j)
                if (ep.type == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (ep.direction == UsbConstants.USB_DIR_OUT && outEp == null) {
                        useInterface = iface; outEp = ep
                    } else if (ep.direction == UsbConstants.USB_DIR_IN && inEp == null) {
                        inEp = ep
                    }
                }
            }
            if (outEp != null) break
        }

        // Each failure path closes the opened connection so no handle is left open.
        if (useInterface == null || outEp == null) {
            Log.e(TAG, "No Bulk OUT endpoint found on device")
            conn.close()
            return false
        }

        // force=true lets the claim detach a kernel driver already bound to the interface.
        if (!conn.claimInterface(useInterface, true)) {
            Log.e(TAG, "Could not claim USB interface")
            conn.close()
            return false
        }

        // The fields are set before detectProtocol() runs, because it reads device, connection and
        // the endpoints for its checks and its probe.
        this.device = device
        this.connection = conn
        this.usbInterface = useInterface
        this.bulkOutEndpoint = outEp
        this.bulkInEndpoint = inEp

        // ────────── Smart Protocol Detection ─────────────────────────────
        val detectedProtocol = detectProtocol()

        // Save detected protocol and vendor/product IDs for reconnecting
        val prefs = context.getSharedPreferences("lanvotor_thermal_config", Context.MODE_PRIVATE)
        // Role "receipt" stores under receipt_-prefixed keys, and any other role uses the plain
        // keys, for example receipt_detected_protocol versus detected_protocol.
        val detectedKey = prefixForRole("detected_protocol", role)
        val preferredKey = prefixForRole("protocol_mode", role)
        val legacyPrinterKey = prefixForRole("printer_protocol", role)

        val editor = prefs.edit()
            .putInt("last_vendor_id", device.vendorId)
            .putInt("last_product_id", device.productId)
            .putString(detectedKey, detectedProtocol)

        // printer_protocol follows detection only while the role's protocol_mode is "auto" or
        // unset. Example: with mode "zpl" and detected "tspl", detected_protocol becomes tspl but
        // printer_protocol is left alone.
        val preferredProtocol = prefs.getString(preferredKey, "auto") ?: "auto"
        if (preferredProtocol == "auto") {
            // Only override the printer_protocol if we are in auto mode.
            editor.putString(legacyPrinterKey, detectedProtocol)
        }
        editor.apply()

        // ────────── Start Foreground Service ──────────
        val serviceIntent = Intent(context, LanvotorForegroundService::class.java).apply {
            action = "ACTION_START"
            putExtra("status", "Thermal Label Printer Connected (${detectedProtocol.uppercase(java.util.Locale.ROOT)})")
        }
        try {
            // From Android 8, startForegroundService is used to start a service that will go
            // foreground. A failure is only logged, and connect still returns true.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent)
            } else {
                context.startService(serviceIntent)
            }
        } catch (e: Exception) {
            Log.e("LanvotorFService", "Failed to start foreground service: ${e.message}")
        }

        Log.d(TAG, "Successfully connected to USB Printer: ${device.productName ?: device.deviceName} [role=$role, protocol=$detectedProtocol]")

        return true
    }

    /**
     * Smartly detects the printer language (TSPL, ESC/POS, ZPL or CPCL) based on:
     * 1. Vendor/Product IDs
     * 2. Device Name keywords
     * Otherwise a status request is sent and TSPL is used.
     */
    fun detectProtocol(): String {
        // With no device there is nothing to inspect, so the default "tspl" is returned.
        val dev = device ?: return "tspl"
        val vendorId = dev.vendorId
        val productId = dev.productId

        var pName = ""
        var mName = ""
        // A name read that throws or returns null leaves an empty string. Uppercasing with
        // Locale.ROOT makes the keyword tests case-insensitive whatever the device locale.
        try { pName = (dev.productName ?: "").uppercase(java.util.Locale.ROOT) } catch (e: Exception) {}
        try { mName = (dev.manufacturerName ?: "").uppercase(java.util.Locale.ROOT) } catch (e: Exception) {}
        // Manufacturer and product names are joined so that one substring test covers both.
        val fullName = "$mName $pName"

        // ── 0. VENDOR SPECIFIC LOGIC ────────────────────────────────────────────────
        // Zebra (Vendor: 2655 / 0x0A5F)
        if (vendorId == 0x0A5F || fullName.contains("ZEBRA")) {
            // Within this vendor branch the short model keywords choose "cpcl", and everything
            // else gets "zpl".
            if (fullName.contains("ZQ") || fullName.contains("QL") || fullName.contains("RW") || fullName.contains("MZ")) return "cpcl"
            return "zpl"
        }
        // TSC (Vendor: 4611 / 0x1203)
        if (vendorId == 0x1203 || fullName.contains("TSC")) {
            return "tspl" 
        }

        // ── 1. VENDOR AND NAME KEYWORDS ──────────────────────────────────────────
        if (vendorId == 0x04B8 || vendorId == 0x0519) return "escpos"
        // Order matters because a name can match several lists. A product "ZD420" from an unlisted
        // vendor hits "ZD4" here and returns "zpl" before the label step, where "420" would give
        // "tspl".
        if (fullName.contains("ZPL") || fullName.contains("ZD2") || fullName.contains("ZD4") || fullName.contains("GK420")) return "zpl"
        if (fullName.contains("CPCL") || fullName.contains("HM-") || fullName.contains("RPP3") || fullName.contains("A300")) return "cpcl"
        // These are substring tests, so a name that contains POS anywhere, even inside a longer
        // word, lands here.
        if (fullName.contains("POS") || fullName.contains("RECEIPT") || fullName.contains("TM-") || 
            fullName.contains("XP-58") || fullName.contains("XP-80") || fullName.contains("XP-Q") || 
            fullName.contains("XP-N") || fullName.contains("XP-C") || fullName.contains("RP58") || fullName.contains("RP80")) {
            return "escpos"
        }

        // ── 2. LABEL PRINTER KEYWORDS ──────────────────────────────────────────
        if (fullName.contains("233") || fullName.contains("235") || fullName.contains("243") || 
            fullName.contains("365") || fullName.contains("370") || fullName.contains("420") || 
            fullName.contains("470") || fullName.contains("LPQ") || fullName.contains("GP-") ||
            fullName.contains("LABEL") || fullName.contains("BARCODE") || productId == 22336) {
            return "tspl"
        }

        // ── 3. INTERACTIVE PROBE (Status Request) ──────────────────────────────
        val conn = connection
        val outEp = bulkOutEndpoint
        val inEp = bulkInEndpoint

        // The probe needs both bulk endpoints. Every outcome of this step, including a failed
        // transfer or an exception, returns "tspl", so the reply bytes never change the result.
        if (conn != null && outEp != null && inEp != null) {
            try {
                val statusReq = byteArrayOf(0x1B, 0x21, 0x3F)
                // The 150 ms timeouts limit how long connect() can block on a printer that does
                // not answer.
                val sentBytes = conn.bulkTransfer(outEp, statusReq, statusReq.size, 150)

                if (sentBytes > 0) {
                    val resBuf = ByteArray(16)
                    // The reply is read but does not change the result
                    conn.bulkTransfer(inEp, resBuf, resBuf.size, 150)
                }
                return "tspl"
            } catch (e: Exception) {
                return "tspl"
            }
        }
        return "tspl"
    }

    private fun prefixForRole(key: String, role: String): String {
        return if (role == "receipt") "receipt_$key" else key
    }

    /** Returns whether a connection with a Bulk OUT endpoint is open */
    fun isConnected(): Boolean = connection != null && bulkOutEndpoint != null

    /** Ensure we are connected, try to recover if necessary */
    fun ensureConnected(role: String = "default"): Boolean {
        // isConnected() only checks the stored fields, not whether the device is still attached.
        if (isConnected()) return true

        val dev = findPrinterDevice() ?: return false
        // This method never asks for permission itself; a caller must use requestPermission() and
        // retry once permission is granted.
        if (!usbManager.hasPermission(dev)) {
            Log.w(TAG, "ensureConnected: Permission not granted yet for ${dev.deviceName}")
            return false
        }
        return connect(dev, role)
    }

    /** Disconnects the physical USB channel AND stops the foreground service. */
    fun disconnect() {
        // Unlike closeConnection() alone, this also stops the service that connect() started.
        closeConnection()
        // Stop the foreground service as well
        try {
            val serviceIntent = Intent(context, LanvotorForegroundService::class.java).apply {
                action = "ACTION_STOP"
            }
            context.stopService(serviceIntent)
        } catch (e: Exception) {
            Log.e("LanvotorFService", "Failed to stop foreground service: ${e.message}")
        }
    }

    // ─── Private ──────────────────────────────────────────────────────────

    /** 
     * Disconnects the physical USB channel ONLY. 
     * Does NOT stop the foreground service.
     */
    private fun closeConnection() {
        // releaseInterface needs both the interface and the connection, so it runs only when both
        // are held.
        try {
            if (usbInterface != null && connection != null) {
                connection?.releaseInterface(usbInterface)
            }
            connection?.close()
        } catch (e: Exception) {
            Log.e(TAG, "Error closing connection: ${e.message}")
        } finally {
            // The finally block clears every field even if release or close throws, so
            // isConnected() is false after any close attempt.
            connection = null
            usbInterface = null
            bulkOutEndpoint = null
            bulkInEndpoint = null
            device = null
        }
    }
}
