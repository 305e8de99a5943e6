/*
 * Exercises ValueMapper, whose second constructor argument picks what invoke does with its target
 * and its argument. The first test walks through numbers 1 to 4 and 6 to 10. Each gets a fresh
 * mapper, and the test checks a return value or what reached a recording list. The second test
 * uses 5 on a MobileScanner to push a display rotation into the config of whatever UseCase is in
 * the scanner's imageAnalysis field. That field, and the sink's receiver field, must be assigned
 * before the invoke calls that read them.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.util.Size;
import android.view.Surface;

import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.CameraInfoInternal;

import callbacks.ValueSink;

import camera.CompletedValue;
import camera.ConfigOptions;
import camera.UseCase;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scanner.MobileScanner;
import scanner.ScannerEventHandler;

import serialization.GeneratedClassDescriptor;

@RunWith(RobolectricTestRunner.class)
public class ValueMapperFragmentsTest {
    @Test
    public void valueModesMapOrForwardTheirInput() {
        // An empty Kotlin collection is enough here. It only serves as mode 1's target, and later
        // as an argument that refers back to that target.
        AbstractCollection<Object> collection = new AbstractCollection<Object>() {
            public int getSize() {
                return 0;
            }

            public Iterator<Object> iterator() {
                return Collections.emptyIterator();
            }
        };
        // Mode 1 answers "(this Collection)" when the argument is the target itself, and otherwise
        // gives the argument's string form, so 7 becomes "7".
        assertEquals("(this Collection)", new ValueMapper(collection, 1).invoke(collection));
        assertEquals("7", new ValueMapper(collection, 1).invoke(7));

        List<Object> sent = new ArrayList<>();
        // The sink appends every accepted value, so the list shows exactly what mode 2 forwarded.
        ValueSink sink = new ValueSink() {
            public void accept(Object value) {
                sent.add(value);
            }
        };
        // Mode 2 throws NullPointerException while the sink's receiver field is still unset, so
        // nothing is forwarded before that field is assigned.
        try {
            new ValueMapper(sink, 2).invoke("early");
            fail();
        } catch (NullPointerException expected) {
        }
        // Once a receiver is set, "late" reaches accept and the call returns Unit. The list then
        // holds only "late", which shows that the failed call sent nothing.
        sink.receiver = "ready";
        assertSame(Unit.INSTANCE, new ValueMapper(sink, 2).invoke("late"));
        assertEquals(Arrays.asList("late"), sent);

        // Mode 3 ignores its argument and returns what the session source supplies. Mode 4 returns
        // the completed value even when invoked with null.
        assertEquals("session", new ValueMapper((sessions.SessionValueSource) () -> "session", 3).invoke("it"));
        assertEquals("value", new ValueMapper(new CompletedValue("value"), 4).invoke(null));

        // Modes 6 to 8 share one handler that collects each value handed to it. An Integer passes
        // through unchanged. A ZoomState becomes the float its lambda returns, widened to a double
        // (0.5f to 0.5d). A barcode list becomes a list of maps keyed "rawValue".
        List<Object> toDart = new ArrayList<>();
        ScannerEventHandler handler = toDart::add;
        new ValueMapper(handler, 6).invoke(1);
        new ValueMapper(handler, 7).invoke((ZoomState) () -> 0.5f);
        new ValueMapper(handler, 8).invoke(Arrays.asList(new Barcode("ABC-123")));
        assertEquals(Arrays.asList(1, 0.5d, Arrays.asList(Collections.singletonMap("rawValue", "ABC-123"))), toDart);

        // Mode 9 turns a CorruptionException into fresh session data. The owner's lambda receives
        // null as the current value, which gives "new after null", while background time and
        // process data stay null.
        com.google.firebase.sessions.SessionData fresh = (com.google.firebase.sessions.SessionData) new ValueMapper(new sessions.SessionDataStoreOwner(current -> "new after " + current), 9).invoke(new androidx.datastore.core.CorruptionException("bad file"));
        assertEquals(Arrays.asList("new after null", null, null), Arrays.asList(fresh.sessionDetails, fresh.backgroundTime, fresh.processData));

        // A kotlin.String descriptor with no elements of its own is the element type of both
        // fields of the "Session" descriptor.
        GeneratedClassDescriptor string = new GeneratedClassDescriptor("kotlin.String", new String[0], new GeneratedClassDescriptor[0]);
        GeneratedClassDescriptor descriptor = new GeneratedClassDescriptor("Session", new String[]{"id", "name"},
                new GeneratedClassDescriptor[]{string, string});
        // Mode 10 with argument 1 yields the name and type of the element at that index, here
        // "name: kotlin.String".
        assertEquals("name: kotlin.String", new ValueMapper(descriptor, 10).invoke(1));
    }

    @Test
    public void rotationUpdateRewritesTheUseCaseConfig() {
        // The config starts at ROTATION_0 with a 640x480 target resolution, so a quarter turn
        // shows up as swapped dimensions.
        ConfigOptions config = new ConfigOptions(null);
        config.insertOption(ConfigOptions.OPTION_TARGET_ROTATION, Surface.ROTATION_0);
        config.insertOption(ConfigOptions.OPTION_TARGET_RESOLUTION, new Size(640, 480));
        MobileScanner scanner = new MobileScanner();
        // While imageAnalysis is still unset, mode 5 changes nothing and still returns Unit.
        assertSame(Unit.INSTANCE, new ValueMapper(scanner, 5).invoke(Surface.ROTATION_90));

        // This UseCase is built with type 2 and no camera-info supplier, which drives the path the
        // existing comment below describes.
        UseCase analysis = new UseCase(2, config, null);
        scanner.imageAnalysis = analysis;
        // Surface.ROTATION_90 has the value 1. Both the target rotation and the app target
        // rotation therefore read 1, and 640x480 becomes 480x640.
        new ValueMapper(scanner, 5).invoke(Surface.ROTATION_90);
        // Without a camera the current config is the new one: both rotations set, resolution turned.
        assertSame(analysis.useCaseConfig, analysis.currentConfig);
        assertEquals(Arrays.asList(1, 1, new Size(480, 640)),
                Arrays.asList(analysis.currentConfig.getTargetRotation(-1),
                        analysis.currentConfig.retrieveOption(ConfigOptions.OPTION_APP_TARGET_ROTATION, null),
                        analysis.currentConfig.retrieveOption(ConfigOptions.OPTION_TARGET_RESOLUTION, null)));
        // ROTATION_270 (value 3) has the same orientation as ROTATION_90, so the rotation changes
        // but the resolution keeps its 480x640 shape.
        new ValueMapper(scanner, 5).invoke(Surface.ROTATION_270);
        assertEquals(Arrays.asList(3, new Size(480, 640)), Arrays.asList(analysis.currentConfig.getTargetRotation(-1),
                analysis.currentConfig.retrieveOption(ConfigOptions.OPTION_TARGET_RESOLUTION, null)));

        CameraInfoInternal cameraInfo = new CameraInfoInternal(0, Collections.emptySet());
        // Here a supplier returns the camera info and the type is 0, unlike the analysis case
        // above.
        UseCase preview = new UseCase(0, config, () -> cameraInfo);
        scanner.imageAnalysis = preview;
        new ValueMapper(scanner, 5).invoke(Surface.ROTATION_90);
        // With a camera the current config is merged anew; type 0 takes only the first rotation key.
        assertEquals(1, preview.currentConfig.getTargetRotation(-1));
        // The app target rotation key stays unset, whereas in the camera-less case both rotation
        // keys read 1.
        assertNull(preview.currentConfig.retrieveOption(ConfigOptions.OPTION_APP_TARGET_ROTATION, null));
    }
}
