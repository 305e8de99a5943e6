// Stand-in for a collection of CameraX's (not served) built with a capacity: no member is called.
package camera;

public final class SizedCollection {
    public SizedCollection(int capacity) {
    }
}
