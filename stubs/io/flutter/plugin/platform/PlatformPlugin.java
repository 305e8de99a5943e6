// Stand-in for Flutter's platform plugin (the Flutter engine is not served): platformChannel holds its
// platform channel.
package io.flutter.plugin.platform;

public final class PlatformPlugin {
    public final Object platformChannel;

    public PlatformPlugin(Object platformChannel) {
        this.platformChannel = platformChannel;
    }
}
