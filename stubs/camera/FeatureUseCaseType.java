// Stand-in for CameraX's feature-group use-case types (CameraX is not served).
package camera;

public enum FeatureUseCaseType {
    UNDEFINED,
    PREVIEW,
    VIDEO_CAPTURE
}
