// Stand-in for a collection of CameraX's (not served) built with a capacity: no member is called.
package Y;

public final class f {
    public f(int capacity) {
    }
}
