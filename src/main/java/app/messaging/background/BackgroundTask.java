/*
 * A Runnable whose kind picks one of three jobs. Kind 0 starts a background Flutter engine for the
 * messaging executor, connects a method channel to it and runs the Dart callback found by
 * callbackId. Kind 1 finishes the HTTP metric kept under callbackId in PerfPlugin.httpMetrics with
 * the given options, and any other kind does the same for a Trace in PerfPlugin.traces. Both
 * report through the result function: Unit when the entry is absent or finished, and
 * PerfPlugin.sendError when a step throws.
 */
package app.messaging.background;

import android.content.res.AssetManager;
import android.util.Log;

import messaging.BackgroundPieces;
import com.google.firebase.perf.metrics.Trace;

import io.flutter.view.FlutterCallbackInformation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import io.flutter.plugin.common.MethodChannel;

import dart.DartRunner;

import engine.EngineHost;

import kotlin.jvm.functions.Function1;

import lang.ResultBox;
import kotlin.Unit;

import loader.AssetLoader;

import network.HttpMetricRecorder;
import network.RequestMetricBuilder;

import perf.HttpMetricOptions;
import perf.PerfPlugin;
import perf.TraceOptions;

import setup.AppContextHolder;

import shell.ShellArgs;

public final class BackgroundTask implements Runnable {
    /**
     * Kind 0 comes only from the four-argument constructor; the other constructor takes the kind
     * it is given.
     */
    public final int kind;

    /**
     * For kind 0 this is the Flutter callback handle; for the other kinds it is narrowed to int
     * and used as the map key.
     */
    public final long callbackId;

    /**
     * run casts target, payload and extra according to kind: for kind 0 they are the executor, the
     * asset loader and the shell args, and for the other kinds the first two are the result
     * function and the options object.
     */
    public final Object target;

    public final Object payload;

    public final Object extra;

    public BackgroundTask(long callbackId, Function1 target, Object payload, PerfPlugin extra, int kind) {
        this.kind = kind;
        this.callbackId = callbackId;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BackgroundPieces executor = (BackgroundPieces) this.target;
                String assetsPath = ((AssetLoader) this.payload).appInfo.assetsPath;
                AssetManager assets = AppContextHolder.context.getAssets();
                // The engine is built only while the executor's AtomicBoolean reads false; when it
                // reads true the task returns and does nothing.
                if (!((AtomicBoolean) executor.startedOrBundlePath).get()) {
                    ShellArgs shellArgs = (ShellArgs) this.extra;
                    // When shell args are given, they are logged and passed to the engine;
                    // otherwise the engine gets null.
                    if (shellArgs != null) {
                        HashSet args = shellArgs.args;
                        Log.i("FLTFireBGExecutor", "Creating background FlutterEngine instance, with args: " + Arrays.toString(args.toArray(new String[args.size()])));
                        executor.engine = new EngineHost(AppContextHolder.context, args.toArray(new String[args.size()]));
                    }
                    else {
                        Log.i("FLTFireBGExecutor", "Creating background FlutterEngine instance.");
                        executor.engine = new EngineHost(AppContextHolder.context, null);
                    }
                    FlutterCallbackInformation information = FlutterCallbackInformation.lookupCallbackInformation(this.callbackId);
                    // With no callback information, the engine has already been created, but no
                    // channel is set up and no Dart code runs.
                    if (information == null) {
                        Log.e("FLTFireBGExecutor", "Failed to find registered callback");
                    }
                    else {
                        DartRunner dartRunner = ((EngineHost) executor.engine).dartRunner;
                        MethodChannel channel = new MethodChannel(dartRunner, "plugins.flutter.io/firebase_messaging_background");
                        executor.channelOrCallback = channel;
                        // The handler is attached before the callback executes, so calls that the
                        // Dart side makes on this channel find the executor.
                        channel.setMethodCallHandler(executor);
                        dartRunner.executeCallback(new BackgroundPieces(assets, assetsPath, information, 7));
                    }
                }
                return;
            }
            case 1: {
                long id = this.callbackId;
                Function1 result = (Function1) this.target;
                HttpMetricOptions options = (HttpMetricOptions) this.payload;
                HashMap httpMetrics = PerfPlugin.httpMetrics;
                int key;
                HttpMetricRecorder metric;
                Exception error;
                try {
                    // Narrowing keeps the low 32 bits, so an id of 4294967301 (2^32 + 5) becomes
                    // key 5; the boxed Integer matches the one used in remove below.
                    key = (int) id;
                    metric = (HttpMetricRecorder) httpMetrics.get(key);
                } catch (Exception caught) {
                    PerfPlugin.sendError(result, caught);
                    return;
                }
                Unit done = Unit.INSTANCE;
                Number responseCode;
                try {
                    // A missing metric is not treated as an error: the caller still receives Unit
                    // and the map is left unchanged.
                    if (metric == null) {
                        result.invoke(new ResultBox(done));
                        return;
                    }
                    responseCode = options.httpResponseCode;
                } catch (Exception caught) {
                    PerfPlugin.sendError(result, caught);
                    return;
                }
                RequestMetricBuilder builder = metric.builder;
                try {
                    if (responseCode != null) {
                        // The response code is narrowed to int; payload sizes stay long.
                        builder.setResponseCode((int) responseCode.longValue());
                    }
                    Number requestPayloadSize = options.requestPayloadSize;
                    if (requestPayloadSize != null) {
                        builder.setRequestPayloadBytes(requestPayloadSize.longValue());
                    }
                    String contentType = options.responseContentType;
                    if (contentType != null) {
                        builder.setContentType(contentType);
                    }
                    Number responsePayloadSize = options.responsePayloadSize;
                    if (responsePayloadSize != null) {
                        builder.setResponsePayloadBytes(responsePayloadSize.longValue());
                    }
                    Map attributes = options.attributes;
                    if (attributes != null) {
                        for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
                            // Keys and values are cast to String; any other type throws, and the
                            // catch below reports it before the metric is stopped or removed,
                            // leaving any builder changes made so far in place.
                            metric.putAttribute((String) entry.getKey(), (String) entry.getValue());
                        }
                    }
                    // The metric is stopped, then removed, then reported as done; a throw before
                    // removal leaves the entry in the map.
                    metric.stop();
                    httpMetrics.remove(Integer.valueOf(key));
                    result.invoke(new ResultBox(done));
                    return;
                } catch (Exception caught) {
                    error = caught;
                }
                PerfPlugin.sendError(result, error);
                return;
            }
            default: {
                long id = this.callbackId;
                Function1 result = (Function1) this.target;
                TraceOptions options = (TraceOptions) this.payload;
                HashMap traces = PerfPlugin.traces;
                int key;
                Trace trace;
                Exception error;
                try {
                    // The key is narrowed exactly as in kind 1, so large ids wrap in the same way.
                    key = (int) id;
                    trace = (Trace) traces.get(key);
                } catch (Exception caught) {
                    PerfPlugin.sendError(result, caught);
                    return;
                }
                Unit done = Unit.INSTANCE;
                try {
                    // A missing trace also completes the caller with Unit and not with an error.
                    if (trace == null) {
                        result.invoke(new ResultBox(done));
                        return;
                    }
                    Map attributes = options.attributes;
                    if (attributes != null) {
                        for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
                            trace.putAttribute((String) entry.getKey(), (String) entry.getValue());
                        }
                    }
                    Map metricValues = options.metrics;
                    if (metricValues != null) {
                        for (Map.Entry entry : (Set<Map.Entry>) metricValues.entrySet()) {
                            // Metric values must be Numbers and are truncated by longValue, so 2.9
                            // is recorded as 2; a non-numeric value throws and is sent to
                            // sendError.
                            trace.putMetric((String) entry.getKey(), ((Number) entry.getValue()).longValue());
                        }
                    }
                    // The trace is stopped before it leaves the map, so an exception from any
                    // earlier step keeps it registered.
                    trace.stop();
                    traces.remove(Integer.valueOf(key));
                    result.invoke(new ResultBox(done));
                    return;
                } catch (Exception caught) {
                    error = caught;
                }
                PerfPlugin.sendError(result, error);
                return;
            }
        }
    }

    /**
     * Fixes kind 0, so run takes the engine-start branch.
     */
    public BackgroundTask(BackgroundPieces executor, AssetLoader loader, ShellArgs shellArgs, long callbackId) {
        this.kind = 0;
        this.target = executor;
        this.payload = loader;
        this.extra = shellArgs;
        this.callbackId = callbackId;
    }
}
