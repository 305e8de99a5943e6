/*
 * Checks that three top-level suspend helpers each forward to the MeasurementManager held by a
 * ServiceHolder, and that each returns the manager's result unchanged. The fake manager answers
 * immediately instead of suspending, so each helper is called directly with NoOpContinuation and
 * its return value can be asserted. The registration overrides append their arguments to one
 * shared list in call order.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.Uri;
import android.view.InputEvent;
import android.view.MotionEvent;

import androidx.privacysandbox.ads.adservices.measurement.MeasurementManager;

import flow.internal.NoOpContinuation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceDispatchTest {
    @Test
    public void suspendFunctionsForwardToTheHoldersService() {
        List<Object> calls = new ArrayList<>();
        ServiceHolder holder = new ServiceHolder(new MeasurementManager() {
            @Override
            public Object getMeasurementApiStatus(Continuation c) {
                // Returning 1 directly, rather than a suspension marker, lets
                // fetchMeasurementApiStatus hand the value straight back.
                return 1;
            }

            @Override
            public Object registerSource(Uri uri, InputEvent event, Continuation c) {
                calls.addAll(Arrays.asList(uri, event));
                return Unit.INSTANCE;
            }

            @Override
            public Object registerTrigger(Uri uri, Continuation c) {
                calls.add(uri);
                return Unit.INSTANCE;
            }
        });
        Uri source = Uri.parse("https://example.com/source");
        Uri trigger = Uri.parse("https://example.com/trigger");
        // A MotionEvent is an InputEvent, so it can be passed as the event argument of
        // registerSource.
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0);
        assertEquals(1, ServiceCallCoroutineKt.fetchMeasurementApiStatus(holder, NoOpContinuation.INSTANCE));
        assertSame(Unit.INSTANCE, ServiceEventCoroutineKt.registerSource(holder, source, event, NoOpContinuation.INSTANCE));
        assertSame(Unit.INSTANCE, ServiceUriCoroutineKt.registerTrigger(holder, trigger, NoOpContinuation.INSTANCE));
        // The order source, event, trigger proves that each helper passed its own arguments, in
        // the order they were called above.
        assertEquals(Arrays.asList(source, event, trigger), calls);
    }
}
