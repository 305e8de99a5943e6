// Stand-in for the Firebase Performance plugin's HTTP metric options (not served): each is optional.
package perf;

import java.util.Map;

public final class HttpMetricOptions {
    public Number httpResponseCode;
    public Number requestPayloadSize;
    public String responseContentType;
    public Number responsePayloadSize;
    public Map<String, String> attributes;
}
