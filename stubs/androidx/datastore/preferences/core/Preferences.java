// Stand-in for androidx DataStore's Preferences.Key (androidx.datastore is not served): a key is its name.
package androidx.datastore.preferences.core;

/** Holds only the preference key type. */
public final class Preferences {
    private Preferences() {
    }

    /** A typed preference key; two keys with the same name are the same key. */
    public static final class Key {
        public final String name;

        public Key(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Key && name.equals(((Key) other).name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }
}
