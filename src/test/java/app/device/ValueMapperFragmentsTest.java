package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.util.Size;
import android.view.Surface;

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

@RunWith(RobolectricTestRunner.class)
public class ValueMapperFragmentsTest {
    @Test
    public void valueModesMapOrForwardTheirInput() {
        AbstractCollection<Object> collection = new AbstractCollection<Object>() {
            public int getSize() {
                return 0;
            }

            public Iterator<Object> iterator() {
                return Collections.emptyIterator();
            }
        };
        assertEquals("(this Collection)", new ValueMapper(collection, 1).invoke(collection));
        assertEquals("7", new ValueMapper(collection, 1).invoke(7));

        List<Object> sent = new ArrayList<>();
        K.f sink = new K.f() {
            public void l(Object value) {
                sent.add(value);
            }
        };
        try {
            new ValueMapper(sink, 2).invoke("early");
            fail();
        } catch (NullPointerException expected) {
        }
        sink.n = "ready";
        assertSame(Unit.INSTANCE, new ValueMapper(sink, 2).invoke("late"));
        assertEquals(Arrays.asList("late"), sent);

        assertEquals("session", new ValueMapper((sessions.SessionValueSource) () -> "session", 3).invoke("it"));
        assertEquals("value", new ValueMapper(new D.z_2("value"), 4).invoke(null));

        List<Object> toDart = new ArrayList<>();
        X4.q_2 handler = toDart::add;
        new ValueMapper(handler, 6).invoke(1);
        new ValueMapper(handler, 7).invoke((D.I0_2) () -> 0.5f);
        new ValueMapper(handler, 8).invoke(Arrays.asList(new z4.f("ABC-123")));
        assertEquals(Arrays.asList(1, 0.5d, Arrays.asList(Collections.singletonMap("rawValue", "ABC-123"))), toDart);

        com.google.firebase.sessions.SessionData fresh = (com.google.firebase.sessions.SessionData) new ValueMapper(new sessions.SessionDataStoreOwner(current -> "new after " + current), 9).invoke(new u0.b_2("bad file"));
        assertEquals(Arrays.asList("new after null", null, null), Arrays.asList(fresh.sessionDetails, fresh.backgroundTime, fresh.processData));

        m6.m_2 string = new m6.m_2("kotlin.String", new String[0], new m6.m_2[0]);
        m6.m_2 descriptor = new m6.m_2("Session", new String[]{"id", "name"}, new m6.m_2[]{string, string});
        assertEquals("name: kotlin.String", new ValueMapper(descriptor, 10).invoke(1));
    }

    @Test
    public void rotationUpdateRewritesTheUseCaseConfig() {
        J.c0_2 config = new J.c0_2(null);
        config.n(J.c0_2.k, Surface.ROTATION_0);
        config.n(J.c0_2.n, new Size(640, 480));
        X4.m_2 scanner = new X4.m_2();
        assertSame(Unit.INSTANCE, new ValueMapper(scanner, 5).invoke(Surface.ROTATION_90));

        D.O_2 analysis = new D.O_2(2, config, null);
        scanner.n = analysis;
        new ValueMapper(scanner, 5).invoke(Surface.ROTATION_90);
        // Without a camera the current config is the new one: both rotations set, resolution turned.
        assertSame(analysis.e, analysis.g);
        assertEquals(Arrays.asList(1, 1, new Size(480, 640)),
                Arrays.asList(analysis.g.K(-1), analysis.g.b(J.c0_2.l, null), analysis.g.b(J.c0_2.n, null)));
        new ValueMapper(scanner, 5).invoke(Surface.ROTATION_270);
        assertEquals(Arrays.asList(3, new Size(480, 640)), Arrays.asList(analysis.g.K(-1), analysis.g.b(J.c0_2.n, null)));

        J.B_2 cameraInfo = new J.B_2(0, Collections.emptySet());
        D.O_2 preview = new D.O_2(0, config, () -> cameraInfo);
        scanner.n = preview;
        new ValueMapper(scanner, 5).invoke(Surface.ROTATION_90);
        // With a camera the current config is merged anew; type 0 takes only the first rotation key.
        assertEquals(1, preview.g.K(-1));
        assertNull(preview.g.b(J.c0_2.l, null));
    }
}
