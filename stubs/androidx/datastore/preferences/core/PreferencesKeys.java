// Stand-in for androidx DataStore's PreferencesKeys (androidx.datastore is not served): key factories.
package androidx.datastore.preferences.core;

public final class PreferencesKeys {
    private PreferencesKeys() {
    }

    /** A key for a Long. */
    public static Preferences.Key longKey(String name) {
        return new Preferences.Key(name);
    }

    /** A key for a String. */
    public static Preferences.Key stringKey(String name) {
        return new Preferences.Key(name);
    }

    /** A key for a set of Strings. */
    public static Preferences.Key stringSetKey(String name) {
        return new Preferences.Key(name);
    }
}
