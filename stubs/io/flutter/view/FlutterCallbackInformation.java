// Stand-in for Flutter's callback information (the Flutter engine is not served): the Dart side
// registers a callback by its handle, and lookup finds it or answers null.
package io.flutter.view;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlutterCallbackInformation {
    private static final Map<Long, FlutterCallbackInformation> callbacks = new ConcurrentHashMap<>();

    public final String callbackName;
    public final String callbackClassName;
    public final String callbackLibraryPath;

    public FlutterCallbackInformation(String callbackName, String callbackClassName, String callbackLibraryPath) {
        this.callbackName = callbackName;
        this.callbackClassName = callbackClassName;
        this.callbackLibraryPath = callbackLibraryPath;
    }

    /** What the Dart side does when it hands a callback's handle to the app; null removes it. */
    public static void register(long handle, FlutterCallbackInformation information) {
        if (information == null) {
            callbacks.remove(handle);
        } else {
            callbacks.put(handle, information);
        }
    }

    public static FlutterCallbackInformation lookupCallbackInformation(long handle) {
        return callbacks.get(handle);
    }
}
