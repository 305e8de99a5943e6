// Stand-in for the DataStore preferences read helper (androidx.datastore is not served): get or default.
package store;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

public final class PreferencesReader {
    private PreferencesReader() {
    }

    /** The key's value, or the default when the preferences don't hold it. */
    public static Object getOrDefault(MutablePreferences prefs, Preferences.Key key, Object defaultValue) {
        Object value = prefs.asMap().get(key);
        return value != null ? value : defaultValue;
    }
}
