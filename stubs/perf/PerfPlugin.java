// Stand-in for the Firebase Performance plugin (not served): its open HTTP metrics and traces by id,
// and its error reply.
package perf;

import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

import lang.ResultBox;
import network.HttpMetricRecorder;

public final class PerfPlugin {
    public static final HashMap<Integer, HttpMetricRecorder> httpMetrics = new HashMap<>();
    public static final HashMap<Integer, Trace> traces = new HashMap<>();

    private PerfPlugin() {
    }

    /** Replies a failure: the result holds the exception. */
    public static void sendError(Function1 result, Exception error) {
        result.invoke(new ResultBox(error));
    }
}
