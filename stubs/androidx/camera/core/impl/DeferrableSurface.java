// Stand-in for CameraX's DeferrableSurface (CameraX is not served): close() closes it.
package androidx.camera.core.impl;

public interface DeferrableSurface {
    void close();
}
