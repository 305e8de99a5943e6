// Stand-in for a collection of CameraX's (not served): no member is called.
package camera;

public final class UnsizedCollection {
}
