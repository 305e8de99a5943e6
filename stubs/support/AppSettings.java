// Stand-in for a CameraX camera setting passed to the camera info (not served): no member is called.
package support;

public interface AppSettings {
}
