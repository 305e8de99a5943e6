// Stand-in for CameraX's synchronized capture session (CameraX is not served): lock is its lock,
// deferrableSurfaces its deferrable surfaces, isOpen() whether the session is open, debugLog a debug log.
package camera;

import android.util.Log;

import java.util.ArrayList;

public final class SynchronizedCaptureSession {
    public final Object lock = new Object();
    public ArrayList deferrableSurfaces;
    private final boolean open;

    public SynchronizedCaptureSession(boolean open, ArrayList surfaces) {
        this.open = open;
        this.deferrableSurfaces = surfaces;
    }

    public boolean isOpen() {
        return open;
    }

    public void debugLog(String message) {
        Log.d("SyncCaptureSessionImpl", message);
    }
}
