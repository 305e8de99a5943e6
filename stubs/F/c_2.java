// Stand-in for CameraX's ResolvedFeatureGroup (CameraX is not served): the features chosen.
package F;

import java.util.Set;

public final class c_2 {
    public final Set features;

    public c_2(Set features) {
        this.features = features;
    }

    @Override
    public String toString() {
        return "ResolvedFeatureGroup(features=" + features + ")";
    }
}
