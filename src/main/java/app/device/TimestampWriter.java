/*
 * Preferences edit callback that sets HeartBeatController.GLOBAL_KEY to the captured millisecond
 * timestamp and returns null; takeStoredHeartBeats passes one to the store's update.
 */
package app.device;

import androidx.datastore.preferences.core.MutablePreferences;

public final class TimestampWriter implements kotlin.jvm.functions.Function1 {
    public final long timestamp;

    public TimestampWriter(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object prefs) {
        MutablePreferences mutablePrefs = (MutablePreferences) prefs;
        Long boxedTimestamp = Long.valueOf(timestamp);
        mutablePrefs.set(HeartBeatController.GLOBAL_KEY, boxedTimestamp);
        return null;
    }
}
