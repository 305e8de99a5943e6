// Stand-in for mobile_scanner's barcode mapping (the plugin is not served): b turns a barcode into
// the map sent to the Dart side.
package k2;

import java.util.Collections;
import java.util.Map;

public final class f6_2 {
    public static Map<String, Object> b(z4.f barcode) {
        return Collections.singletonMap("rawValue", barcode.a);
    }
}
