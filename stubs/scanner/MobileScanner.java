// Stand-in for mobile_scanner's scanner (the plugin is not served): imageAnalysis is its image
// analysis use case, null until the camera starts.
package scanner;

public final class MobileScanner {
    public camera.UseCase imageAnalysis;
}
