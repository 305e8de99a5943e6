// Stand-in for CameraX's ResolvedFeatureGroup (CameraX is not served): the features chosen.
package camera;

import java.util.Set;

public final class ResolvedFeatureGroup {
    public final Set features;

    public ResolvedFeatureGroup(Set features) {
        this.features = features;
    }

    @Override
    public String toString() {
        return "ResolvedFeatureGroup(features=" + features + ")";
    }
}
