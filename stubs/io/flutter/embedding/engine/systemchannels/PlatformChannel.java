// Stand-in for Flutter's PlatformChannel (the Flutter engine is not served): channel is its method channel.
package io.flutter.embedding.engine.systemchannels;

public final class PlatformChannel {
    public final Object channel;

    public PlatformChannel(io.flutter.plugin.common.MethodChannel channel) {
        this.channel = channel;
    }
}
