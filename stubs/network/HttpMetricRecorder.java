// Stand-in for Firebase Performance's HttpMetric (not served): its request builder, attributes and
// whether it was stopped; nothing is uploaded.
package network;

import java.util.HashMap;
import java.util.Map;

public final class HttpMetricRecorder {
    public final RequestMetricBuilder builder = new RequestMetricBuilder();
    public final Map<String, String> attributes = new HashMap<>();
    public boolean stopped;

    public void putAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void stop() {
        stopped = true;
    }
}
