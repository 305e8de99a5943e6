// Stand-in for CameraX's config options bundle (CameraX is not served): options by key;
// OPTION_TARGET_ROTATION and OPTION_APP_TARGET_ROTATION are the target rotation keys,
// OPTION_TARGET_RESOLUTION the target resolution key.
package camera;

import java.util.HashMap;
import java.util.Map;

public final class ConfigOptions {
    public static final String OPTION_TARGET_ROTATION = "targetRotation";
    public static final String OPTION_APP_TARGET_ROTATION = "appTargetRotation";
    public static final String OPTION_TARGET_RESOLUTION = "targetResolution";

    private final Map<Object, Object> options = new HashMap<>();

    public ConfigOptions(ConfigOptions source) {
        putAll(source);
    }

    public void putAll(ConfigOptions source) {
        if (source != null) {
            options.putAll(source.options);
        }
    }

    public int getTargetRotation(int defaultRotation) {
        return (Integer) retrieveOption(OPTION_TARGET_ROTATION, defaultRotation);
    }

    public Object retrieveOption(Object key, Object defaultValue) {
        return options.containsKey(key) ? options.get(key) : defaultValue;
    }

    public void insertOption(Object key, Object value) {
        options.put(key, value);
    }
}
