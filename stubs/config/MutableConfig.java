// Stand-in for CameraX's mutable options bundle (not served): values by option.
package config;

import java.util.HashMap;
import java.util.Map;

public final class MutableConfig {
    private final Map<ConfigOption, Object> options = new HashMap<>();

    public Object retrieveOption(ConfigOption option, Object defaultValue) {
        return options.containsKey(option) ? options.get(option) : defaultValue;
    }

    public void insertOption(ConfigOption option, Object value) {
        options.put(option, value);
    }
}
