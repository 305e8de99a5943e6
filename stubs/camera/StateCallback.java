// Stand-in for a CameraX state callback (CameraX is not served) that a deferred task calls with a value.
package camera;

public interface StateCallback {
    void onStateChanged(int value);
}
