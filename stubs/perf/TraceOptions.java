// Stand-in for the Firebase Performance plugin's trace options (not served): each is optional.
package perf;

import java.util.Map;

public final class TraceOptions {
    public Map<String, String> attributes;
    public Map<String, Object> metrics;
}
