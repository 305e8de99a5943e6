// Stand-in for androidx DataStore's MutablePreferences (androidx.datastore is not served): a map of typed keys.
package androidx.datastore.preferences.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The preferences of one store; an edit changes them in place. */
public final class MutablePreferences {
    /**
     * Unlike DataStore, this stub never freezes the preferences, so a change after they are handed
     * back does not throw; equality is identity, not the map.
     */
    private final Map<Preferences.Key, Object> values = new LinkedHashMap<>();

    /** A copy of every key and its value. */
    public Map<Preferences.Key, Object> asMap() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** Removes the key and answers what it held. */
    public Object remove(Preferences.Key key) {
        return values.remove(key);
    }

    /** Sets the key; a set is kept as an unmodifiable copy. */
    public void set(Preferences.Key key, Object value) {
        values.put(key, value instanceof Set
                ? Collections.unmodifiableSet(new LinkedHashSet<>((Set<?>) value)) : value);
    }
}
