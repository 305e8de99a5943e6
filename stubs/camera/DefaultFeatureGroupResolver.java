// Stand-in for CameraX's default feature-group resolver (CameraX is not served): a feature needs a
// use case of its type; the group keeps the required features and the earliest preferred features
// that the camera supports together with them.
package camera;

import androidx.camera.core.impl.CameraInfoInternal;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class DefaultFeatureGroupResolver {
    private final CameraInfoInternal cameraInfo;

    public DefaultFeatureGroupResolver(CameraInfoInternal cameraInfo, int kind) {
        this.cameraInfo = cameraInfo;
    }

    /** The missing use case for the feature, or null when a use case of its type is present. */
    public static FeatureGroupUseCaseMissing findMissingUseCase(GroupableFeature feature, List useCases) {
        if (feature.requiredUseCaseType == null) {
            return null;
        }
        for (Object useCase : useCases) {
            if (UseCaseTypeLookup.typeOf((SessionUseCase) useCase) == feature.requiredUseCaseType) {
                return null;
            }
        }
        return new FeatureGroupUseCaseMissing(feature.requiredUseCaseType.name(), feature);
    }

    /** Tries the preferred features from index on, each first with and then without it. */
    public Object resolvePreferred(SessionConfig config, List preferred, int index, List chosen) {
        if (index == preferred.size()) {
            Set group = new LinkedHashSet(config.requiredFeatures);
            group.addAll(chosen);
            return cameraInfo.features.containsAll(group)
                    ? new FeatureGroupSupported(new ResolvedFeatureGroup(group)) : new FeatureGroupUnsupported();
        }
        List with = new ArrayList(chosen);
        with.add(preferred.get(index));
        Object result = resolvePreferred(config, preferred, index + 1, with);
        return result instanceof FeatureGroupSupported ? result : resolvePreferred(config, preferred, index + 1, chosen);
    }
}
