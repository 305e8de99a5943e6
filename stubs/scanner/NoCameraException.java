// Stand-in for mobile_scanner's "no camera" exception (the plugin is not served).
package scanner;

public final class NoCameraException extends Exception {
}
