// Stand-in for CameraX's target config options (not served): the target class and name.
package targets;

import config.ConfigOption;

public final class TargetOptions {
    public static final ConfigOption TARGET_CLASS = new ConfigOption("target.class");
    public static final ConfigOption TARGET_NAME = new ConfigOption("target.name");

    private TargetOptions() {
    }
}
