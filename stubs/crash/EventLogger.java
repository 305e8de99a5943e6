// Stand-in for Firebase Crashlytics' analytics event logger (not served).
package crash;

import android.os.Bundle;

public interface EventLogger {
    void logEvent(Bundle bundle);

    void recordTiming(String name, long value);
}
