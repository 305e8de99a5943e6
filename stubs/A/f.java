// Stand-in for CameraX's default feature-group resolver (CameraX is not served): a feature needs a
// use case of its type; the group keeps the required features and the earliest preferred features
// that the camera supports together with them.
package A;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class f {
    private final J.B_2 cameraInfo;

    public f(J.B_2 cameraInfo, int kind) {
        this.cameraInfo = cameraInfo;
    }

    /** The missing use case for the feature, or null when a use case of its type is present. */
    public static H.e_2 k0(E.a_2 feature, List useCases) {
        if (feature.a == null) {
            return null;
        }
        for (Object useCase : useCases) {
            if (F.e_2.a((D.H0_2) useCase) == feature.a) {
                return null;
            }
        }
        return new H.e_2(feature.a.name(), feature);
    }

    /** Tries the preferred features from index on, each first with and then without it. */
    public Object d0(D.k0_2 config, List preferred, int index, List chosen) {
        if (index == preferred.size()) {
            Set group = new LinkedHashSet(config.f_2);
            group.addAll(chosen);
            return cameraInfo.features.containsAll(group) ? new H.b_2(new F.c_2(group)) : new H.c_2();
        }
        List with = new ArrayList(chosen);
        with.add(preferred.get(index));
        Object result = d0(config, preferred, index + 1, with);
        return result instanceof H.b_2 ? result : d0(config, preferred, index + 1, chosen);
    }
}
