// Stand-in for CameraX's CameraInfoInternal (CameraX is not served): getLensFacing() is the lens
// facing; the camera supports a feature group when it holds all of its features.
package androidx.camera.core.impl;

import java.util.Set;

public final class CameraInfoInternal {
    private final int lensFacing;
    public final Set features;

    public CameraInfoInternal(int lensFacing, Set features) {
        this.lensFacing = lensFacing;
        this.features = features;
    }

    public int getLensFacing() {
        return lensFacing;
    }
}
