// Stand-in for CameraX's Logger (CameraX is not served): a logs at debug level.
package k2;

import android.util.Log;

public final class G0_2 {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
