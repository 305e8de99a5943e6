// Stand-in for CameraX's ZoomState (CameraX is not served): c is the linear zoom.
package D;

public interface I0_2 {
    float c();
}
