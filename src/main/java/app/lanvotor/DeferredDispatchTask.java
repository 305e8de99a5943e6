package app.lanvotor;

import io.flutter.plugin.common.MethodChannel;

import J.V_2;
import J.m_2;

import c0.H_2;

import io.flutter.plugin.platform.c_2;

import j3.A_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.UUID;

import w.o0_2;

/**
 * One Runnable covering several deferred jobs. The meaning of target depends on kind: a channel
 * result, a platform view holder, an m_2, or a set of capture sessions.
 */
public final class DeferredDispatchTask implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;

    public DeferredDispatchTask(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                MethodChannel.Result channelResult = (MethodChannel.Result) this.target;
                int i = this.value;
                UUID uuid = LanvotorThermalPlugin.SPP_UUID;
                // value is a zero-based strip index shown one-based, so value 0 is reported as
                // strip 1.
                channelResult.error("WRITE_ERROR", "Failed to write strip " + (i + 1) + " to thermal printer", null);
                return;
            case 1:
                int i2 = this.value;
                H_2 viewHierarchy = ((c_2) this.target).b;
                // Sends TRUE when bit 4 of value is clear, and FALSE when it is set.
                if ((i2 & 4) == 0) {
                    A_2 systemChannelHolder = (A_2) viewHierarchy.d;
                    systemChannelHolder.getClass();
                    ((MethodChannel) systemChannelHolder.Y).invokeMethod("SystemChrome.systemUIChange", Arrays.asList(Boolean.TRUE), null);
                    return;
                } else {
                    A_2 systemChannelHolder2 = (A_2) viewHierarchy.d;
                    systemChannelHolder2.getClass();
                    ((MethodChannel) systemChannelHolder2.Y).invokeMethod("SystemChrome.systemUIChange", Arrays.asList(Boolean.FALSE), null);
                    return;
                }
            case 2:
                ((m_2) this.target).a(this.value);
                return;
            default:
                int i3 = this.value;
                for (o0_2 captureSession : (LinkedHashSet<o0_2>) this.target) {
                    // Only value 5 closes the deferrable surfaces. The lock on p is held while q
                    // is checked and iterated.
                    if (i3 == 5) {
                        synchronized (captureSession.p) {
                            if (captureSession.l() && captureSession.q != null) {
                                captureSession.k("Close DeferrableSurfaces for CameraDevice error.");
                                Iterator it = ((ArrayList) captureSession.q).iterator();
                                while (it.hasNext()) {
                                    ((V_2) it.next()).a();
                                }
                            }
                        }
                    } else {
                        // For other values this is only a null check; a null session throws
                        // NullPointerException.
                        captureSession.getClass();
                    }
                }
                return;
        }
    }
}
