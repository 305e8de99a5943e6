/*
 * Runs BackgroundTask in three forms: stopping an HTTP metric, stopping a trace, and starting a
 * background Flutter engine that runs a registered Dart callback. The metric and trace forms take
 * an id that is looked up in PerfPlugin's static maps, an options object and a reply function. The
 * engine form takes the shared BackgroundPieces, an asset loader, shell arguments and a callback
 * handle. Because the maps and callback registrations are static, the tests remove what they add
 * so later tests start clean.
 */
package app.messaging.background;

import static org.junit.Assert.*;

import messaging.BackgroundPieces;
import com.google.firebase.perf.metrics.Trace;

import engine.EngineHost;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterCallbackInformation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lang.ResultBox;
import loader.AssetLoader;
import network.HttpMetricRecorder;
import perf.HttpMetricOptions;
import perf.PerfPlugin;
import perf.TraceOptions;
import setup.AppContextHolder;
import shell.ShellArgs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {
    /**
     * Everything a run sent back, in order.
     */
    private final List<Object> replies = new ArrayList<>();
    private final Function1<Object, Unit> reply = value -> {
        // Each reply arrives wrapped in a ResultBox; only its value is kept.
        replies.add(((ResultBox) value).value);
        return Unit.INSTANCE;
    };

    @Test
    public void stopsHttpMetricWithItsOptions() {
        HttpMetricRecorder metric = new HttpMetricRecorder();
        PerfPlugin.httpMetrics.put(5, metric);
        HttpMetricOptions options = new HttpMetricOptions();
        // A response code given as the double 404.0 reaches the builder as Integer 404.
        options.httpResponseCode = 404.0d;
        options.responsePayloadSize = 12;
        options.responseContentType = "text/plain";
        options.attributes = Map.of("k", "v");
        new BackgroundTask(5, reply, options, null, 1).run();
        assertEquals(Integer.valueOf(404), metric.builder.responseCode);
        // The request payload size is left unset, so it stays null.
        assertNull(metric.builder.requestPayloadBytes);
        assertEquals(Long.valueOf(12), metric.builder.responsePayloadBytes);
        assertEquals("text/plain", metric.builder.contentType);
        assertEquals(Map.of("k", "v"), metric.attributes);
        assertTrue(metric.stopped);
        // Stopping removes the metric from the map, so the second run finds no id 5 and still
        // replies Unit.
        assertFalse(PerfPlugin.httpMetrics.containsKey(5));
        new BackgroundTask(5, reply, options, null, 1).run();
        assertEquals(List.of(Unit.INSTANCE, Unit.INSTANCE), replies);
    }

    @Test
    public void stopsTraceOrRepliesErrorOnNonNumberMetric() {
        Trace trace = new Trace("t");
        PerfPlugin.traces.put(6, trace);
        TraceOptions options = new TraceOptions();
        options.attributes = Map.of("a", "b");
        // The metric value 3.9 reaches the trace truncated to 3L.
        options.metrics = Map.of("m", 3.9d);
        new BackgroundTask(6, reply, options, null, 2).run();
        assertEquals(Map.of("m", 3L), trace.metrics);
        assertEquals(Map.of("a", "b"), trace.attributes);
        assertTrue(trace.stopped);
        assertFalse(PerfPlugin.traces.containsKey(6));
        // An unknown id, 99, still gets a Unit reply.
        new BackgroundTask(99, reply, options, null, 7).run();
        assertEquals(List.of(Unit.INSTANCE, Unit.INSTANCE), replies);

        Trace bad = new Trace("bad");
        PerfPlugin.traces.put(8, bad);
        // For a non-number metric the ClassCastException itself is sent as the reply. Attributes
        // set before the failure remain, and the trace is neither stopped nor removed, so the test
        // removes it itself.
        options.metrics = Map.of("m", "x");
        new BackgroundTask(8, reply, options, null, 2).run();
        assertTrue(replies.get(2) instanceof ClassCastException);
        assertEquals(Map.of("a", "b"), bad.attributes);
        assertFalse(bad.stopped);
        assertSame(bad, PerfPlugin.traces.remove(8));
    }

    @Test
    public void startsBackgroundEngineAndRunsRegisteredCallback() {
        // The background engine is built from the application context held here.
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        FlutterCallbackInformation information = new FlutterCallbackInformation("cb", "C", "lib.dart");
        // Makes handle 41 resolve to this callback information.
        FlutterCallbackInformation.register(41L, information);
        // The false flag marks the executor as not yet started.
        BackgroundPieces executor = new BackgroundPieces(null, new AtomicBoolean(false), null, 0);
        new BackgroundTask(executor, new AssetLoader("flutter_assets"), new ShellArgs("--a"), 41L).run();
        EngineHost engine = (EngineHost) executor.engine;
        assertArrayEquals(new Object[]{"--a"}, engine.args);
        assertTrue(executor.channelOrCallback instanceof MethodChannel);
        // The callback the engine's Dart runner executed carries the bundle path and the
        // registered callback information, with kind 7.
        BackgroundPieces callback = (BackgroundPieces) engine.dartRunner.executedCallbacks.get(0);
        assertEquals("flutter_assets", callback.startedOrBundlePath);
        assertSame(information, callback.channelOrCallback);
        assertEquals(7, callback.kind);
        assertEquals("Creating background FlutterEngine instance, with args: [--a]",
                ShadowLog.getLogsForTag("FLTFireBGExecutor").get(0).msg);

        BackgroundPieces unknown = new BackgroundPieces(null, new AtomicBoolean(false), null, 0);
        // Handle 42 is not registered, so an engine is created but no callback runs; the failure
        // is the third log entry for the tag, at index 2.
        new BackgroundTask(unknown, new AssetLoader("flutter_assets"), null, 42L).run();
        assertTrue(((EngineHost) unknown.engine).dartRunner.executedCallbacks.isEmpty());
        assertEquals("Failed to find registered callback", ShadowLog.getLogsForTag("FLTFireBGExecutor").get(2).msg);

        // With the started flag already true, no engine is created.
        BackgroundPieces started = new BackgroundPieces(null, new AtomicBoolean(true), null, 0);
        new BackgroundTask(started, new AssetLoader("flutter_assets"), null, 41L).run();
        assertNull(started.engine);
        // Clears handle 41 so later tests don't resolve it.
        FlutterCallbackInformation.register(41L, null);
    }
}
