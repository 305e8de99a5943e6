// Stand-in for CameraX's feature-group result Unsupported (CameraX is not served).
package camera;

public final class FeatureGroupUnsupported {
}
