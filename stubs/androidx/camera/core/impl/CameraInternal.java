// Stand-in for CameraX's CameraInternal (CameraX is not served): getCameraInfoInternal() is its camera info.
package androidx.camera.core.impl;

public interface CameraInternal {
    CameraInfoInternal getCameraInfoInternal();
}
