// Stand-in for Flutter's FlutterInjector (the Flutter engine is not served): the one instance.
package io.flutter;

public final class FlutterInjector {
    private static final FlutterInjector INSTANCE = new FlutterInjector();

    private FlutterInjector() {
    }

    public static FlutterInjector instance() {
        return INSTANCE;
    }
}
