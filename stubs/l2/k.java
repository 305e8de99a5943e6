// Stand-in for the DataStore preferences read helper (androidx.datastore is not served): get or default.
package l2;

import y0.b_2;
import y0.e_2;

public final class k {
    private k() {
    }

    /** The key's value, or the default when the preferences don't hold it. */
    public static Object a(b_2 prefs, e_2 key, Object defaultValue) {
        Object value = prefs.a().get(key);
        return value != null ? value : defaultValue;
    }
}
