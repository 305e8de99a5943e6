// Stand-in for CameraX's feature-group result Supported (CameraX is not served).
package camera;

public final class FeatureGroupSupported {
    public final ResolvedFeatureGroup resolvedFeatureGroup;

    public FeatureGroupSupported(ResolvedFeatureGroup resolved) {
        this.resolvedFeatureGroup = resolved;
    }
}
