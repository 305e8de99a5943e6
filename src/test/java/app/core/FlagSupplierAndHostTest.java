/*
 * Robolectric tests for FlagSupplier's helper methods, reached through its DOUBLE_VALUE constant,
 * and for MainHandlerHost's one-time setup against a MeasurementService host.
 */
package app.core;

import static org.junit.Assert.*;

import android.media.CamcorderProfile;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;

@RunWith(RobolectricTestRunner.class)
public class FlagSupplierAndHostTest {
    @Test
    public void serializeListGivesBase64OfTheSerialisedList() throws Exception {
        List<Object> list = new ArrayList<>(Arrays.asList("a", 1, 2.5d));
        // serializeList answers Base64 text; decoding it and reading one object back with Java
        // serialization must give an equal list.
        byte[] bytes = Base64.decode(FlagSupplier.DOUBLE_VALUE.serializeList(list), Base64.DEFAULT);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            assertEquals(list, in.readObject());
        }
        try {
            // One element that is not Serializable makes the whole call throw
            // NotSerializableException.
            FlagSupplier.DOUBLE_VALUE.serializeList(Arrays.asList(new Object()));
            fail();
        } catch (NotSerializableException expected) {
        }
    }

    @Test
    public void camcorderProfilesAndCreate() {
        // Robolectric's shadow registers a 640x480 profile only for camera 0 at high quality.
        CamcorderProfile profile = ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, 2, 2,
                1000, 30, 640, 480, 3, 96, 44100, 1);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, profile);
        // hasCamcorderProfile is true only for the registered camera id; camera 1 has no profile.
        assertTrue(FlagSupplier.DOUBLE_VALUE.hasCamcorderProfile(0, CamcorderProfile.QUALITY_HIGH));
        assertFalse(FlagSupplier.DOUBLE_VALUE.hasCamcorderProfile(1, CamcorderProfile.QUALITY_HIGH));
        assertEquals(640, FlagSupplier.DOUBLE_VALUE.getCamcorderProfile(0, CamcorderProfile.QUALITY_HIGH).videoFrameWidth);

        mlkit.components.ProfileType type = new mlkit.components.ProfileType();
        // create asks the ProviderContext for a ProfileType and wraps the instance it gets back,
        // so the wrapper holds that same object.
        mlkit.components.ProfileWrapper wrapper = (mlkit.components.ProfileWrapper) FlagSupplier.DOUBLE_VALUE.create(new components.ProviderContext() {
            @Override
            public <T> T resolve(Class<T> wanted) {
                return wanted.cast(type);
            }
        });
        assertSame(type, wrapper.type);
    }

    /** MainHandlerHost as a OneShotInit: counted on its host, initialized once, its handler made once. */
    @Test
    public void mainHandlerHostInitializesOnceAndMakesOneMainHandler() {
        // The counters are read as a baseline, because building the host may already have moved
        // them.
        MeasurementService host = new MeasurementService();
        int built = host.initCount;
        int ready = host.readyCount.get();
        // Constructing the component counts one init on the host but no ready.
        MainHandlerHost component = new MainHandlerHost(host);
        assertEquals(built + 1, host.initCount);
        assertEquals(ready, host.readyCount.get());
        assertFalse(component.isReady());
        try {
            // ensureHandler refuses to run before initialize.
            component.ensureHandler();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Not initialized", expected.getMessage());
        }
        component.initialize();
        assertTrue(component.initialized);
        assertEquals(ready + 1, host.readyCount.get());
        try {
            // A second initialize throws and leaves the ready count at one above the baseline.
            component.initialize();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Can't initialize twice", expected.getMessage());
        }
        assertEquals(ready + 1, host.readyCount.get());
        // The first ensureHandler makes a handler on the main looper; later calls keep that same
        // instance.
        component.ensureHandler();
        Object handler = component.mainHandler;
        assertSame(Looper.getMainLooper(), component.mainHandler.getLooper());
        component.ensureHandler();
        assertSame(handler, component.mainHandler);
    }
}
