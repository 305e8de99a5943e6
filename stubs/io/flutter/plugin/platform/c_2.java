// Stand-in for Flutter's system-UI visibility listener of the platform plugin (the Flutter engine is
// not served): b is the plugin.
package io.flutter.plugin.platform;

public final class c_2 {
    public final c0.H_2 b;

    public c_2(c0.H_2 plugin) {
        this.b = plugin;
    }
}
