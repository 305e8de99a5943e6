// Stand-in for Flutter's MethodCodec (the Flutter engine is not served): calls pass as objects, so
// no codec encodes them.
package io.flutter.plugin.common;

public interface MethodCodec {
}
