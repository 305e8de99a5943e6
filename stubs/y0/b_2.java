// Stand-in for androidx DataStore's MutablePreferences (androidx.datastore is not served): a map of typed keys.
package y0;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The preferences of one store; an edit changes them in place. */
public final class b_2 {
    private final Map<e_2, Object> values = new LinkedHashMap<>();

    /** A copy of every key and its value. */
    public Map<e_2, Object> a() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** Removes the key and answers what it held. */
    public Object d(e_2 key) {
        return values.remove(key);
    }

    /** Sets the key; a set is kept as an unmodifiable copy. */
    public void e(e_2 key, Object value) {
        values.put(key, value instanceof Set
                ? Collections.unmodifiableSet(new LinkedHashSet<>((Set<?>) value)) : value);
    }

    /** Sets the key, as {@link #e}. */
    public void f(e_2 key, Object value) {
        e(key, value);
    }
}
