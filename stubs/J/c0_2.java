// Stand-in for CameraX's config options bundle (CameraX is not served): options by key; k and l are
// the target rotation keys, n the target resolution key.
package J;

import java.util.HashMap;
import java.util.Map;

public final class c0_2 {
    public static final String k = "targetRotation";
    public static final String l = "appTargetRotation";
    public static final String n = "targetResolution";

    private final Map<Object, Object> options = new HashMap<>();

    public c0_2(c0_2 source) {
        putAll(source);
    }

    public void putAll(c0_2 source) {
        if (source != null) {
            options.putAll(source.options);
        }
    }

    public int K(int defaultRotation) {
        return (Integer) b(k, defaultRotation);
    }

    public Object b(Object key, Object defaultValue) {
        return options.containsKey(key) ? options.get(key) : defaultValue;
    }

    public void n(Object key, Object value) {
        options.put(key, value);
    }
}
