// Stand-in for mobile_scanner's handler (the plugin is not served) that hands camera state and
// barcodes on to the Dart side through publishEvent.
package scanner;

public interface ScannerEventHandler {
    void publishEvent(Object value);
}
