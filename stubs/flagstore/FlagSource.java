// Stand-in for Play services' flag store (phenotype, not served): the values that the device's
// configuration holds for flags, by flag name. Nothing is held unless a caller puts it.
package flagstore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlagSource {
    /** The one store that every flag registry of the app reads. */
    public static final FlagSource INSTANCE = new FlagSource();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    /** Holds a value for a flag name; null removes it, so the flag answers its default again. */
    public void put(String name, Object value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    public Object get(String name) {
        return values.get(name);
    }
}
