/*
 * Covers MultiActionReceiver with three kinds of target: a PrinterConnector told of each
 * broadcast, a MeasurementService whose broadcasts are logged under "FA" and turned into
 * UploadTasks on its scheduler, and a WebViewActivity that finishes on one action. ShadowLog
 * captures the messages, and the flag store switches the triggers path.
 */
package usbprinter;

import static org.junit.Assert.*;

import android.content.Intent;

import app.core.MeasurementService;
import app.core.UploadTask;
import flagstore.FlagSource;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** MultiActionReceiver kinds 1 to 3. */
@RunWith(RobolectricTestRunner.class)
public class MultiActionReceiverTest {
    /**
     * Resets the attribution flag to null after each test, so a false value set by one test does
     * not carry into the next.
     */
    @After
    public void clear() {
        FlagSource.INSTANCE.put("measurement.rb.attribution.service", null);
    }

    /**
     * Collects the messages logged under the "FA" tag, in the order they were written.
     */
    private static List<String> logged() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void printerConnectorIsToldOfEachBroadcast() {
        int[] told = {0};
        MultiActionReceiver receiver = new MultiActionReceiver((PrinterConnector) () -> told[0]++, 1);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("any"));
        // A null intent still reaches the connector, so both calls count.
        receiver.onReceive(RuntimeEnvironment.getApplication(), null);
        assertEquals(2, told[0]);
    }

    @Test
    public void measurementReceiverLogsAndSchedulesByAction() {
        MeasurementService service = new MeasurementService();
        MultiActionReceiver receiver = new MultiActionReceiver(service);
        receiver.onReceive(RuntimeEnvironment.getApplication(), null);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent());
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("com.google.android.gms.measurement.OTHER"));
        assertEquals(List.of("App receiver called with null intent", "App receiver called with null action",
                "App receiver called with unknown action"), logged());
        // Null intents, missing actions and unknown actions each log one message and schedule
        // nothing.
        assertTrue(service.scheduler.scheduled.isEmpty());

        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.google.android.gms.measurement.BATCHES_AVAILABLE"));
        // BATCHES_AVAILABLE schedules a kind 2 task aimed at the receiver itself, while
        // TRIGGERS_AVAILABLE below schedules a kind 3 task aimed at the service.
        UploadTask batches = (UploadTask) service.scheduler.scheduled.get(0);
        assertSame(receiver, batches.target);
        assertEquals(2, batches.kind);
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.google.android.gms.measurement.TRIGGERS_AVAILABLE"));
        UploadTask triggers = (UploadTask) service.scheduler.scheduled.get(1);
        assertSame(service, triggers.target);
        assertEquals(3, triggers.kind);
        // The fifth logged message belongs to the triggers broadcast.
        assertEquals("App receiver notified triggers are available", logged().get(4));

        // With the config flag off, the triggers broadcast is dropped without a log.
        FlagSource.INSTANCE.put("measurement.rb.attribution.service", false);
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.google.android.gms.measurement.TRIGGERS_AVAILABLE"));
        assertEquals(2, service.scheduler.scheduled.size());
        assertEquals(5, logged().size());
    }

    @Test
    public void webViewClosesOnlyOnCloseAction() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // Kind 3 wraps the activity: an unrelated action leaves it running, while "close action"
        // makes it finish.
        MultiActionReceiver receiver = new MultiActionReceiver(activity, 3);
        receiver.onReceive(activity, new Intent("other"));
        assertFalse(activity.isFinishing());
        receiver.onReceive(activity, new Intent("close action"));
        assertTrue(activity.isFinishing());
    }
}
