package usbprinter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.internal.measurement.V1_2;

import io.flutter.plugins.urllauncher.WebViewActivity;

import j.PrinterConnector;

import app.core.MeasurementFlags;
import app.core.V_2;
import app.core.o0_2;
import app.core.p0_2;
import app.core.s1;

/**
 * The target is cast to whatever type the branch for kind expects, so a mismatched kind and target
 * fails with ClassCastException on the first broadcast.
 */
public final class MultiActionReceiver extends BroadcastReceiver {
    // Selects which of the handlers in onReceive runs for this receiver.
    public final int kind;
    public final Object target;

    /**
     * Kind 0 needs a UsbPrinterManager, 1 a PrinterConnector, 2 a p0_2; any other value needs a
     * WebViewActivity.
     */
    public MultiActionReceiver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean granted;
        switch (this.kind) {
            case 0:
                String action;
                boolean canConnect = false;
                if (intent == null) {
                    action = null;
                } else {
                    action = intent.getAction();
                }
                if ("com.lanvotor.thermal.USB_PERMISSION".equals(action)) {
                    UsbPrinterManager usbPrinterManager = (UsbPrinterManager) this.target;
                    // Locks this receiver, not the manager, so only permission results arriving
                    // here are serialised around reading and clearing the pending callback.
                    synchronized (this) {
                        UsbDevice usbDevice;
                        if (Build.VERSION.SDK_INT >= 33) {
                            usbDevice = intent.getParcelableExtra("device", UsbDevice.class);
                        } else {
                            usbDevice = (UsbDevice) intent.getParcelableExtra("device");
                        }
                        // A missing permission extra counts as denied.
                        granted = intent.getBooleanExtra("permission", false);
                        StringBuilder sb = new StringBuilder("USB Permission result for device: ");
                        String str;
                        if (usbDevice == null) {
                            str = null;
                        } else {
                            str = usbDevice.getDeviceName();
                        }
                        sb.append(str);
                        sb.append(", granted: ");
                        sb.append(granted);
                        Log.d("UsbPrinterManager", sb.toString());
                        // The pending callback gets the result once and is then cleared, even on
                        // denial, so a later permission broadcast cannot reach it.
                        Function1<? super Boolean, Unit> booleanCallback = usbPrinterManager.pendingPermissionCallback;
                        if (booleanCallback != null) {
                            booleanCallback.invoke(granted);
                        }
                        usbPrinterManager.pendingPermissionCallback = null;
                        // Connects only when granted and the device extra was present; the
                        // callback has already been told the result by then.
                        if (granted && usbDevice != null) {
                            usbPrinterManager.connect(usbDevice, "label");
                        }
                    }
                } else if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {
                    Log.d("UsbPrinterManager", "USB device attached broadcast received, auto-connecting");
                    UsbPrinterManager usbPrinterManager2 = (UsbPrinterManager) this.target;
                    // The device carried by the attach intent is ignored; the manager's own lookup
                    // picks the printer, and it connects only if permission is already held,
                    // without asking for it.
                    UsbDevice findPrinterDevice = usbPrinterManager2.findPrinterDevice();
                    if (findPrinterDevice != null && usbPrinterManager2.usbManager.hasPermission(findPrinterDevice)) {
                        canConnect = true;
                    }
                    if (canConnect) {
                        ((UsbPrinterManager) this.target).connect(findPrinterDevice, "label");
                    }
                } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
                    UsbDevice usbDevice2 = null;
                    if (Build.VERSION.SDK_INT >= 33) {
                        usbDevice2 = intent.getParcelableExtra("device", UsbDevice.class);
                    } else {
                        usbDevice2 = (UsbDevice) intent.getParcelableExtra("device");
                    }
                    // Only a detach of the active device, matched by device id, disconnects; other
                    // devices, or no active device, are ignored.
                    if (usbDevice2 != null) {
                        UsbDevice usbDevice3 = ((UsbPrinterManager) this.target).device;
                        if (usbDevice3 != null) {
                            if (usbDevice2.getDeviceId() == usbDevice3.getDeviceId()) {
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
            case 1:
                ((PrinterConnector) this.target).onBroadcastReceived();
                return;
            case 2:
                p0_2 appMeasurementService = (p0_2) this.target;
                // Null intents and null actions are logged and dropped.
                if (intent == null) {
                    V_2 logger = appMeasurementService.h0;
                    p0_2.l(logger);
                    logger.k0.a("App receiver called with null intent");
                    return;
                }
                String action2 = intent.getAction();
                if (action2 == null) {
                    V_2 logger2 = appMeasurementService.h0;
                    p0_2.l(logger2);
                    logger2.k0.a("App receiver called with null action");
                    return;
                }
                // Hash-then-equals string dispatch; the equals calls keep other actions with the
                // same hash from matching. Index 0 means triggers, 1 means batches.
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
                        V_2 logger3 = appMeasurementService.h0;
                        p0_2.l(logger3);
                        logger3.k0.a("App receiver called with unknown action");
                        return;
                    }
                    V_2 logger4 = appMeasurementService.h0;
                    p0_2.l(logger4);
                    logger4.p0.a("[sgtm] App Receiver notified batches are available");
                    o0_2 taskExecutor = appMeasurementService.i0;
                    p0_2.l(taskExecutor);
                    // The batches task is built with this receiver, whereas the triggers task is
                    // built with the target itself.
                    taskExecutor.y(new s1(this, 2));
                    return;
                } else {
                    V1_2.a();
                    // When f0.A returns false the triggers broadcast is dropped without logging.
                    if (appMeasurementService.f0.A(null, MeasurementFlags.P0)) {
                        V_2 logger5 = appMeasurementService.h0;
                        p0_2.l(logger5);
                        logger5.p0.a("App receiver notified triggers are available");
                        o0_2 taskExecutor2 = appMeasurementService.i0;
                        p0_2.l(taskExecutor2);
                        taskExecutor2.y(new s1(appMeasurementService, 3));
                    }
                    return;
                }
            default:
                // Any other kind only finishes the activity, and only on the exact action "close
                // action".
                if ("close action".equals(intent.getAction())) {
                    ((WebViewActivity) this.target).finish();
                    return;
                }
                return;
        }
    }

    public MultiActionReceiver(p0_2 target) {
        this.kind = 2;
        this.target = target;
    }
}
