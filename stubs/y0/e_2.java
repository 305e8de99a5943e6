// Stand-in for androidx DataStore's Preferences.Key (androidx.datastore is not served): a key is its name.
package y0;

/** A typed preference key; two keys with the same name are the same key. */
public final class e_2 {
    public final String a;

    public e_2(String name) {
        this.a = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof e_2 && a.equals(((e_2) other).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
