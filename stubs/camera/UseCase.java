// Stand-in for a CameraX use case (CameraX is not served): useCaseConfig is its own config,
// currentConfig the current (merged) config, extendedConfig and cameraConfig the extended and camera
// configs; getCamera() is the bound camera or null.
package camera;

import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.CameraInternal;

public final class UseCase {
    public ConfigOptions useCaseConfig;
    public ConfigOptions currentConfig;
    public ConfigOptions extendedConfig;
    public ConfigOptions cameraConfig;
    private final int type;
    private final CameraInternal camera;

    public UseCase(int type, ConfigOptions config, CameraInternal camera) {
        this.type = type;
        this.useCaseConfig = config;
        this.currentConfig = config;
        this.camera = camera;
    }

    public UseCaseConfigBuilder getUseCaseConfigBuilder(ConfigOptions config) {
        return new UseCaseConfigBuilder(type, config);
    }

    public CameraInternal getCamera() {
        return camera;
    }

    /** Merges the camera config, then the extended config, then this use case's own config over them. */
    public ConfigOptions mergeConfigs(CameraInfoInternal cameraInfo, ConfigOptions extended, ConfigOptions cameraConfig) {
        // cameraInfo is ignored in this stub; CameraX passes it to the use case's onMergeConfig
        // after merging.
        ConfigOptions merged = new ConfigOptions(cameraConfig);
        merged.putAll(extended);
        merged.putAll(useCaseConfig);
        return merged;
    }

    /** Tells the use case's observers that its config changed; the stand-in has none. */
    public void notifyConfigChanged() {
    }
}
