// Stand-in for CameraX's CameraInfoInternal (CameraX is not served): b() is the lens facing; the
// camera supports a feature group when it holds all of its features.
package J;

import java.util.Set;

public final class B_2 {
    private final int lensFacing;
    public final Set features;

    public B_2(int lensFacing, Set features) {
        this.lensFacing = lensFacing;
        this.features = features;
    }

    public int b() {
        return lensFacing;
    }
}
