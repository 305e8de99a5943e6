// Stand-in for the CameraX use case that a config targets (not served): no member is called.
package camera;

public final class TargetUseCase {
}
