// Stand-in for CameraX's synchronized capture session (CameraX is not served): p is its lock, q its
// deferrable surfaces, l() whether the session is open, k a debug log.
package w;

import android.util.Log;

import java.util.ArrayList;

public final class o0_2 {
    public final Object p = new Object();
    public ArrayList q;
    private final boolean open;

    public o0_2(boolean open, ArrayList surfaces) {
        this.open = open;
        this.q = surfaces;
    }

    public boolean l() {
        return open;
    }

    public void k(String message) {
        Log.d("SyncCaptureSessionImpl", message);
    }
}
