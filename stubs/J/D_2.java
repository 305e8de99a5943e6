// Stand-in for CameraX's CameraInternal (CameraX is not served): j() is its camera info.
package J;

public interface D_2 {
    B_2 j();
}
