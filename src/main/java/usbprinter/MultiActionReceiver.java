/*
 * Broadcast receiver that sends each broadcast to one of four handlers chosen by the kind given at
 * construction, casting the stored target to the type that handler needs. Kind 0 drives a
 * UsbPrinterManager from USB permission, attach and detach broadcasts, connecting or disconnecting
 * the printer; kind 1 forwards every broadcast to a PrinterConnector; kind 2 turns measurement
 * broadcasts into scheduled upload tasks on a MeasurementService; any other kind finishes a
 * WebViewActivity on a close broadcast. Each case returns after its own work, so only one handler
 * runs per broadcast.
 */
package usbprinter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.internal.measurement.AttributionFlagsHolder;

import io.flutter.plugins.urllauncher.WebViewActivity;

import app.core.MeasurementFlags;
import app.core.MeasurementLogger;
import app.core.TaskScheduler;
import app.core.MeasurementService;
import app.core.UploadTask;

public final class MultiActionReceiver extends BroadcastReceiver {
    // Selects which of the handlers in onReceive runs for this receiver.
    public final int kind;
    /**
     * Cast anew on each broadcast to the type kind requires; a mismatched pair fails with a
     * ClassCastException only when a broadcast arrives, not at construction.
     */
    public final Object target;

    /**
     * Kind 0 needs a UsbPrinterManager, 1 a PrinterConnector, 2 a MeasurementService; any other
     * value needs a WebViewActivity.
     */
    public MultiActionReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean granted;
        switch (this.kind) {
            case 0:
                String action;
                boolean canConnect = false;
                // A null intent leaves action null, which matches none of the three actions below,
                // so the broadcast is ignored.
                if (intent == null) {
                    action = null;
                } else {
                    action = intent.getAction();
                }
                if ("com.lanvotor.thermal.USB_PERMISSION".equals(action)) {
                    UsbPrinterManager usbPrinterManager = (UsbPrinterManager) this.target;
                    // Holds this receiver's monitor while the pending callback is read, invoked
                    // and cleared, so two permission results handled here cannot interleave.
                    synchronized (this) {
                        UsbDevice usbDevice;
                        // Android 13 and later take the typed getParcelableExtra overload; older
                        // releases use the untyped one and cast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            usbDevice = intent.getParcelableExtra("device", UsbDevice.class);
                        } else {
                            usbDevice = (UsbDevice) intent.getParcelableExtra("device");
                        }
                        // An absent permission extra counts as denied.
                        granted = intent.getBooleanExtra("permission", false);
                        StringBuilder sb = new StringBuilder("USB Permission result for device: ");
                        String deviceName;
                        if (usbDevice == null) {
                            deviceName = null;
                        } else {
                            deviceName = usbDevice.getDeviceName();
                        }
                        sb.append(deviceName);
                        sb.append(", granted: ");
                        sb.append(granted);
                        Log.d("UsbPrinterManager", sb.toString());
                        // The callback hears the result whether granted or not, and is cleared
                        // afterwards so a later result does not reach it again.
                        Function1<? super Boolean, Unit> booleanCallback = usbPrinterManager.pendingPermissionCallback;
                        if (booleanCallback != null) {
                            booleanCallback.invoke(granted);
                        }
                        usbPrinterManager.pendingPermissionCallback = null;
                        // Connects only when permission was granted and the intent carried a
                        // device; a grant without a device just reports to the callback.
                        if (granted && usbDevice != null) {
                            usbPrinterManager.connect(usbDevice, "label");
                        }
                    }
                } else if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {
                    Log.d("UsbPrinterManager", "USB device attached broadcast received, auto-connecting");
                    UsbPrinterManager usbPrinterManager = (UsbPrinterManager) this.target;
                    UsbDevice printerDevice = usbPrinterManager.findPrinterDevice();
                    // Auto-connects only if permission is already held; when it is not, or no
                    // printer is found, the attach broadcast does nothing.
                    if (printerDevice != null && usbPrinterManager.usbManager.hasPermission(printerDevice)) {
                        canConnect = true;
                    }
                    if (canConnect) {
                        ((UsbPrinterManager) this.target).connect(printerDevice, "label");
                    }
                } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
                    // Disconnects only when the detached device has the same device ID as the
                    // manager's active device; a missing extra, no active device or another
                    // device's removal all return without action.
                    UsbDevice detachedDevice = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        detachedDevice = intent.getParcelableExtra("device", UsbDevice.class);
                    } else {
                        detachedDevice = (UsbDevice) intent.getParcelableExtra("device");
                    }
                    if (detachedDevice != null) {
                        UsbDevice activeDevice = ((UsbPrinterManager) this.target).device;
                        if (activeDevice != null) {
                            if (detachedDevice.getDeviceId() == activeDevice.getDeviceId()) {
                                Log.d("UsbPrinterManager", "Active printer disconnected");
                                ((UsbPrinterManager) this.target).disconnect();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // The intent is not inspected; every broadcast reaching a kind 1 receiver is
            // forwarded.
            case 1:
                ((PrinterConnector) this.target).onBroadcastReceived();
                return;
            case 2:
                MeasurementService appMeasurementService = (MeasurementService) this.target;
                // Null intents and null actions are logged as warnings and dropped; each logger
                // and scheduler goes through requireInitialized before use.
                if (intent == null) {
                    MeasurementLogger logger = appMeasurementService.logger;
                    MeasurementService.requireInitialized(logger);
                    logger.warn.log("App receiver called with null intent");
                    return;
                }
                String action2 = intent.getAction();
                if (action2 == null) {
                    MeasurementLogger logger2 = appMeasurementService.logger;
                    MeasurementService.requireInitialized(logger2);
                    logger2.warn.log("App receiver called with null action");
                    return;
                }
                // The string hash narrows the action before equals confirms it: actionIndex 0
                // means triggers available, 1 batches available and -1 anything else, which is
                // logged as unknown.
                int hashCode = action2.hashCode();
                int actionIndex;
                if (hashCode != -1928239649) {
                    if (hashCode == 1279883384 && action2.equals("com.google.android.gms.measurement.BATCHES_AVAILABLE")) {
                        actionIndex = 1;
                    } else {
                        actionIndex = -1;
                    }
                } else if (action2.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    actionIndex = 0;
                } else {
                    actionIndex = -1;
                }
                if (actionIndex != 0) {
                    if (actionIndex != 1) {
                        MeasurementLogger logger3 = appMeasurementService.logger;
                        MeasurementService.requireInitialized(logger3);
                        logger3.warn.log("App receiver called with unknown action");
                        return;
                    }
                    MeasurementLogger logger4 = appMeasurementService.logger;
                    MeasurementService.requireInitialized(logger4);
                    logger4.debug.log("[sgtm] App Receiver notified batches are available");
                    TaskScheduler taskExecutor = appMeasurementService.scheduler;
                    MeasurementService.requireInitialized(taskExecutor);
                    // Batches schedule an UploadTask built from this receiver with argument 2,
                    // whereas triggers below build one from the service with argument 3.
                    taskExecutor.schedule(new UploadTask(this, 2));
                    return;
                } else {
                    AttributionFlagsHolder.registry();
                    // When config.isEnabled returns false the triggers broadcast is dropped without logging.
                    if (appMeasurementService.config.isEnabled(null, MeasurementFlags.ATTRIBUTION_SERVICE)) {
                        MeasurementLogger logger5 = appMeasurementService.logger;
                        MeasurementService.requireInitialized(logger5);
                        logger5.debug.log("App receiver notified triggers are available");
                        TaskScheduler taskExecutor2 = appMeasurementService.scheduler;
                        MeasurementService.requireInitialized(taskExecutor2);
                        taskExecutor2.schedule(new UploadTask(appMeasurementService, 3));
                    }
                    return;
                }
            default:
                // Here the intent must be non-null, as getAction is called on it directly; any
                // action other than the close string is ignored.
                if ("close action".equals(intent.getAction())) {
                    ((WebViewActivity) this.target).finish();
                    return;
                }
                return;
        }
    }

    /**
     * Shorthand for a kind 2 receiver bound to a MeasurementService.
     */
    public MultiActionReceiver(MeasurementService target) {
        this.kind = 2;
        this.target = target;
    }
}
