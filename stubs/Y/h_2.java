// Stand-in for a collection of CameraX's (not served): no member is called.
package Y;

public final class h_2 {
}
