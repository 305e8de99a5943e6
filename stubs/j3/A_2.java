// Stand-in for Flutter's PlatformChannel (the Flutter engine is not served): Y is its method channel.
package j3;

public final class A_2 {
    public final Object Y;

    public A_2(io.flutter.plugin.common.MethodChannel channel) {
        this.Y = channel;
    }
}
