// Stand-in for CameraX's config option (not served): a named key.
package config;

/**
 * Options compare by identity here; CameraX compares them by id and type.
 */
public final class ConfigOption {
    public final String id;

    public ConfigOption(String id) {
        this.id = id;
    }
}
