/*
 * Covers three small task types. DeferredDispatchTask's last constructor argument picks what it
 * does with its target, and its middle argument is the value passed on. ErrorReplyTask turns an
 * exception into a scanner error code on a MethodChannel.Result. ResultLambda either cancels a
 * pending resume on a handler dispatcher or completes a target. Platform messages are looped back
 * through a BinaryMessenger, whose registered handler records each method and its arguments.
 */
package app.lanvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.impl.DeferrableSurface;

import camera.StateCallback;
import camera.SynchronizedCaptureSession;

import completion.CompletionTarget;
import completion.CompletionValue;

import coroutines.DelayedResumeRunnable;

import flow.internal.HandlerDispatcher;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformPlugin;
import io.flutter.plugin.platform.SystemUiVisibilityListener;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import scanner.AlreadyStartedException;
import scanner.CameraErrorException;
import scanner.NoCameraException;

@RunWith(RobolectricTestRunner.class)
public class PlatformFragmentTasksTest {
    @Test
    public void deferredTasksReachTheirTargets() {
        BinaryMessenger messenger = new BinaryMessenger();
        List<Object> dart = new ArrayList<>();
        // Each dispatch adds two entries: the method name, then its arguments.
        messenger.setDartHandler("flutter/platform", (call, result) -> dart.addAll(Arrays.asList(call.method, call.arguments)));
        SystemUiVisibilityListener listener = new SystemUiVisibilityListener(
                new PlatformPlugin(new PlatformChannel(new MethodChannel(messenger, "flutter/platform"))));
        // Mode 1 with flags 0 reports a list holding true, and with flags 4 a list holding false.
        new DeferredDispatchTask(listener, 0, 1).run();
        new DeferredDispatchTask(listener, 4, 1).run();
        assertEquals(Arrays.asList("SystemChrome.systemUIChange", Arrays.asList(true),
                "SystemChrome.systemUIChange", Arrays.asList(false)), dart);

        List<Integer> states = new ArrayList<>();
        // Mode 2 passes its middle value, 3, to the state callback.
        new DeferredDispatchTask((StateCallback) states::add, 3, 2).run();
        assertEquals(Arrays.asList(3), states);

        List<String> closed = new ArrayList<>();
        ArrayList<DeferrableSurface> surfaces = new ArrayList<>(Arrays.asList(() -> closed.add("preview"), () -> closed.add("analysis")));
        ArrayList<DeferrableSurface> others = new ArrayList<>(Arrays.asList(() -> closed.add("closed session")));
        // The set keeps insertion order. It holds a session flagged true that owns two surfaces,
        // and a session flagged false that owns one.
        LinkedHashSet<SynchronizedCaptureSession> sessions = new LinkedHashSet<>(
                Arrays.asList(new SynchronizedCaptureSession(true, surfaces), new SynchronizedCaptureSession(false, others)));
        // Value 4 closes nothing. Value 5 closes the surfaces of the session flagged true in list
        // order, and leaves the other session's surface open.
        new DeferredDispatchTask(sessions, 4, 3).run();
        assertTrue(closed.isEmpty());
        new DeferredDispatchTask(sessions, 5, 3).run();
        assertEquals(Arrays.asList("preview", "analysis"), closed);
    }

    @Test
    public void scannerErrorsReplyByType() {
        List<String> codes = new ArrayList<>();
        // success and notImplemented fail the test, so every task must answer through error.
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object value) {
                fail();
            }

            public void error(String code, String message, Object details) {
                codes.add(code);
            }

            public void notImplemented() {
                fail();
            }
        };
        // Each known scanner exception maps to its own code. A plain IOException, and a null
        // exception, both get the generic code.
        for (Exception e : new Exception[]{new AlreadyStartedException(), new CameraErrorException(), new NoCameraException(), new IOException(), null}) {
            new ErrorReplyTask(e, result).run();
        }
        assertEquals(Arrays.asList("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "MOBILE_SCANNER_CAMERA_ERROR",
                "MOBILE_SCANNER_NO_CAMERA_ERROR", "MOBILE_SCANNER_GENERIC_ERROR", "MOBILE_SCANNER_GENERIC_ERROR"), codes);
    }

    @Test
    public void resultLambdasCancelTheResumeAndComplete() {
        Handler handler = new Handler(Looper.getMainLooper());
        boolean[] resumed = {false};
        // The runnable sets the flag if it ever runs, and it is posted 100 ms ahead.
        DelayedResumeRunnable resume = new DelayedResumeRunnable(() -> resumed[0] = true);
        handler.postDelayed(resume, 100);
        // Mode 1 cancels the pending resume, so the flag stays false even after a full second
        // passes.
        assertSame(Unit.INSTANCE, new ResultLambda(new HandlerDispatcher(handler), resume, 1).invoke(null));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(resumed[0]);

        List<Object> completed = new ArrayList<>();
        CompletionTarget target = completed::add;
        // Mode 2 ignores its argument and completes the target with null.
        assertSame(Unit.INSTANCE, new ResultLambda(target, new CompletionValue(), 2).invoke("ignored"));
        assertEquals(Arrays.asList((Object) null), completed);
        // With a null value, mode 2 throws NullPointerException before completing, so the target
        // still holds only its first entry.
        try {
            new ResultLambda(target, null, 2).invoke("ignored");
            fail();
        } catch (NullPointerException expected) {
            assertEquals(1, completed.size());
        }
    }
}
