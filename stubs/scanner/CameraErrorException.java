// Stand-in for mobile_scanner's "camera error" exception (the plugin is not served).
package scanner;

public final class CameraErrorException extends Exception {
}
