// Stand-in for androidx DataStore's PreferencesKeys (androidx.datastore is not served): key factories.
package l2;

import y0.e_2;

public final class K_2 {
    private K_2() {
    }

    /** A key for a Long. */
    public static e_2 b(String name) {
        return new e_2(name);
    }

    /** A key for a String. */
    public static e_2 c(String name) {
        return new e_2(name);
    }

    /** A key for a set of Strings. */
    public static e_2 d(String name) {
        return new e_2(name);
    }
}
