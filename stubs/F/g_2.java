// Stand-in for CameraX's feature-group use-case types (CameraX is not served).
package F;

public enum g_2 {
    UNDEFINED,
    PREVIEW,
    VIDEO_CAPTURE
}
