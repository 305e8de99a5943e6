/*
 * Runs one of four deferred actions chosen by kind, and each action reads target as a different
 * type and value as that kind's own number. Kind 0 reports a failed strip write through a channel
 * error. Kind 1 forwards a system-UI visibility change to Flutter. Kind 2 passes value to a
 * StateCallback. Any other kind walks a set of capture sessions. Callers must pair each kind with
 * the matching target type, since every branch casts target without checking it.
 */
package app.lanvotor;

import io.flutter.plugin.common.MethodChannel;

import androidx.camera.core.impl.DeferrableSurface;

import camera.StateCallback;

import io.flutter.plugin.platform.PlatformPlugin;
import io.flutter.plugin.platform.SystemUiVisibilityListener;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;

import camera.SynchronizedCaptureSession;

/**
 * One Runnable covering several deferred jobs. The meaning of target depends on kind: a channel
 * result, a system-UI visibility listener, a StateCallback, or a set of capture sessions.
 */
public final class DeferredDispatchTask implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;

    public DeferredDispatchTask(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                MethodChannel.Result channelResult = (MethodChannel.Result) this.target;
                int i = this.value;
                // Value is a zero-based strip index, so value 0 produces the message for strip 1
                // and value 2 the message for strip 3.
                channelResult.error("WRITE_ERROR", "Failed to write strip " + (i + 1) + " to thermal printer", null);
                return;
            case 1:
                int visibility = this.value;
                PlatformPlugin platformPlugin = ((SystemUiVisibilityListener) this.target).plugin;
                // Only the bit worth 4 decides what is reported: clear sends TRUE and set sends
                // FALSE. For example, visibility 6 has that bit set and sends FALSE, while
                // visibility 2 sends TRUE.
                if ((visibility & 4) == 0) {
                    PlatformChannel platformChannel = (PlatformChannel) platformPlugin.platformChannel;
                    // getClass() only dereferences platformChannel, so a null channel fails with
                    // NullPointerException before invokeMethod is reached.
                    platformChannel.getClass();
                    ((MethodChannel) platformChannel.channel).invokeMethod("SystemChrome.systemUIChange", Arrays.asList(Boolean.TRUE), null);
                    return;
                } else {
                    PlatformChannel platformChannel = (PlatformChannel) platformPlugin.platformChannel;
                    platformChannel.getClass();
                    ((MethodChannel) platformChannel.channel).invokeMethod("SystemChrome.systemUIChange", Arrays.asList(Boolean.FALSE), null);
                    return;
                }
            case 2:
                ((StateCallback) this.target).onStateChanged(this.value);
                return;
            default:
                // In this branch value carries an error code that is checked again for every
                // session in the set.
                int errorCode = this.value;
                for (SynchronizedCaptureSession captureSession : (LinkedHashSet<SynchronizedCaptureSession>) this.target) {
                    // Only value 5 closes the deferrable surfaces. The lock is held while
                    // deferrableSurfaces is checked and iterated.
                    if (errorCode == 5) {
                        // Each session is handled under its own lock, so one session's surfaces
                        // are closed without racing other code that holds that lock.
                        synchronized (captureSession.lock) {
                            if (captureSession.isOpen() && captureSession.deferrableSurfaces != null) {
                                captureSession.debugLog("Close DeferrableSurfaces for CameraDevice error.");
                                Iterator it = captureSession.deferrableSurfaces.iterator();
                                while (it.hasNext()) {
                                    ((DeferrableSurface) it.next()).close();
                                }
                            }
                        }
                    } else {
                        // For codes other than 5 the session is only dereferenced, so a null
                        // element still throws but nothing is closed.
                        captureSession.getClass();
                    }
                }
                return;
        }
    }
}
