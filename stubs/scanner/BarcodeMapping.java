// Stand-in for mobile_scanner's barcode mapping (the plugin is not served): toMap turns a barcode into
// the map sent to the Dart side.
package scanner;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.Collections;
import java.util.Map;

public final class BarcodeMapping {
    public static Map<String, Object> toMap(Barcode barcode) {
        // Only rawValue here; mobile_scanner's map also holds format, displayValue and other
        // fields.
        return Collections.singletonMap("rawValue", barcode.getRawValue());
    }
}
