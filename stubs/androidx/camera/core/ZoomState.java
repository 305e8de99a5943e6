// Stand-in for CameraX's ZoomState (CameraX is not served): getLinearZoom is the linear zoom.
package androidx.camera.core;

public interface ZoomState {
    float getLinearZoom();
}
