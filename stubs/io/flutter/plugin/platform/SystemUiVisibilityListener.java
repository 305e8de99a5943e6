// Stand-in for Flutter's system-UI visibility listener of the platform plugin (the Flutter engine is
// not served): plugin is the plugin.
package io.flutter.plugin.platform;

public final class SystemUiVisibilityListener {
    public final PlatformPlugin plugin;

    public SystemUiVisibilityListener(PlatformPlugin plugin) {
        this.plugin = plugin;
    }
}
