// Stand-in for Firebase Performance's Trace (not served): its attributes, metrics and whether it was
// stopped; nothing is uploaded.
package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

public final class Trace {
    public final String name;
    public final Map<String, String> attributes = new HashMap<>();
    public final Map<String, Long> metrics = new HashMap<>();
    public boolean stopped;

    public Trace(String name) {
        this.name = name;
    }

    /**
     * Firebase Performance caps attributes; this stub keeps any.
     */
    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public void putMetric(String metricName, long value) {
        metrics.put(metricName, value);
    }

    public void stop() {
        stopped = true;
    }
}
