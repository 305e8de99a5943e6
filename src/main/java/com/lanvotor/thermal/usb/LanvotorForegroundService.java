/*
 * Runs a started foreground service that keeps a USB thermal-printer notification on screen and
 * holds a partial wake lock. onCreate registers the notification channel on Android O and later
 * and takes the wake lock. onStartCommand either stops the service on "ACTION_STOP" or builds the
 * notification from the "status" extra and promotes the service to the foreground. onDestroy
 * releases the lock if it is still held. onTaskRemoved asks the shared UsbPrinterManager to
 * reconnect the "label" printer.
 */
package com.lanvotor.thermal.usb;

import kotlin.jvm.internal.Intrinsics;

import usbprinter.UsbPrinterManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

public final class LanvotorForegroundService extends Service {
    private static final String TAG = "LanvotorFService";
    private static final String CHANNEL_ID = "lanvotor_thermal_service";
    public static final int FLAGS;
    /**
     * Stays null if PowerManager is unavailable or newWakeLock threw; written in onCreate and read
     * in onDestroy.
     */
    public PowerManager.WakeLock wakeLock;

    static {
        FLAGS = 0;
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        // Returning null makes the service start-only: binding clients get no interface.
        return null;
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel has to exist before onStartCommand posts a notification under CHANNEL_ID
            // on O and later, and onCreate runs before the first onStartCommand; low importance
            // posts it without sound.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Thermal Printer Service", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("Keeps the USB printer connection alive");
            channel.setShowBadge(false);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        try {
            Object powerService = getSystemService(Context.POWER_SERVICE);
            PowerManager powerManager = powerService instanceof PowerManager ? (PowerManager) powerService : null;
            // A partial wake lock keeps the CPU running while the screen may turn off.
            this.wakeLock = powerManager != null ? powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "lanvotor:foreground_lock") : null;
            if (this.wakeLock != null) {
                // The timeout releases the lock automatically after 60 seconds, so the CPU is kept
                // awake only for the first minute, whether or not onDestroy runs.
                this.wakeLock.acquire(60000L);
            }
            Log.i(TAG, "WakeLock acquired for LanvotorForegroundService");
        } catch (Exception e) {
            Log.w(TAG, "Could not acquire WakeLock: " + e.getMessage());
        }
    }

    @Override // android.app.Service
    public final void onDestroy() {
        super.onDestroy();
        PowerManager.WakeLock wakeLock = this.wakeLock;
        // The 60-second timeout may already have released the lock, and release on an unheld lock
        // throws, so isHeld is checked first.
        if (wakeLock != null && wakeLock.isHeld()) {
            try {
                PowerManager.WakeLock heldLock = this.wakeLock;
                if (heldLock != null) {
                    heldLock.release();
                }
                Log.i(TAG, "WakeLock released");
            } catch (Exception ignored) {
            }
        }
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        PendingIntent contentIntent = null;
        // Stopping removes the notification and returns START_NOT_STICKY, so the system does not
        // recreate the service.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "ACTION_STOP")) {
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
            stopSelf();
            return Service.START_NOT_STICKY;
        }
        String status;
        // A sticky restart delivers a null intent, and a caller may omit the extra; both cases
        // fall back to the default text.
        if (intent == null || (status = intent.getStringExtra("status")) == null) {
            status = "Lanvotor Connected (58x40 Ready)";
        }
        // This can be null; the notification is then built without a tap action.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        int sdkInt = Build.VERSION.SDK_INT;
        if (launchIntent != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
            // refreshes its extras; FLAG_IMMUTABLE stops other apps from changing the intent.
            contentIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification.Builder builder;
        if (sdkInt >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle("Thermal Printer Connected").setContentText(status)
                .setSmallIcon(android.R.drawable.stat_notify_sync).setOngoing(true);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        // Every path returns START_STICKY, so after a kill the system restarts the service
        // with a null intent.
        try {
            // 233 is the notification id, and reusing it on each start command updates the same
            // ongoing notification instead of adding another.
            if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(233, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
                return Service.START_STICKY;
            }
            if (sdkInt >= Build.VERSION_CODES.Q) {
                startForeground(233, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
                return Service.START_STICKY;
            }
            // Below Q the foreground-service type argument does not exist, so the two-argument
            // overload is used.
            startForeground(233, notification);
            return Service.START_STICKY;
        } catch (Exception e) {
            // If the typed call throws, the untyped overload is tried; a second failure is only
            // logged, and START_STICKY is still returned.
            Log.e(TAG, "startForeground with connectedDevice failed: " + e.getMessage() + ", attempting fallback");
            try {
                startForeground(233, notification);
            } catch (Exception fallbackError) {
                Log.e(TAG, "Fallback startForeground also failed: " + fallbackError.getMessage());
            }
            return Service.START_STICKY;
        }
    }

    @Override // android.app.Service
    public final void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        // Runs when the user removes the app's task; the service itself keeps running and only the
        // printer connection is re-checked.
        Log.i(TAG, "onTaskRemoved: Ensuring USB printer connection remains available.");
        try {
            Context applicationContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            UsbPrinterManager.Companion.getInstance(applicationContext).ensureConnected("label");
        } catch (Exception e) {
            Log.e(TAG, "Error in onTaskRemoved ensureConnected: " + e.getMessage());
        }
    }
}
