package app.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import D.H0_2;
import D.k0_2;

import F.g_2;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatureGroupResolutionTest {
    private final E.a_2 hdr = new E.a_2("HDR", g_2.VIDEO_CAPTURE);
    private final E.a_2 fps60 = new E.a_2("FPS_60", g_2.VIDEO_CAPTURE);
    private final E.a_2 stabilization = new E.a_2("PREVIEW_STABILIZATION", g_2.PREVIEW);
    private final H0_2 preview = new H0_2("Preview", g_2.PREVIEW);
    private final H0_2 video = new H0_2("VideoCapture", g_2.VIDEO_CAPTURE);
    private final J.B_2 camera = new J.B_2(1, Set.of(hdr, stabilization));

    @Test
    public void resolveFeatureGroupCoversEachOutcome() {
        assertNull(ReceiptPrinter.resolveFeatureGroup(new k0_2(Set.of(), List.of(), List.of(preview)), camera));
        // FPS_60 has its use case but the camera can't add it; HDR is kept.
        assertEquals(Set.of(stabilization, hdr), ReceiptPrinter.resolveFeatureGroup(
                new k0_2(Set.of(stabilization), List.of(fps60, hdr), List.of(preview, video)), camera).features);
        // A preferred feature without its use case is filtered out, not an error.
        assertEquals(Set.of(stabilization), ReceiptPrinter.resolveFeatureGroup(
                new k0_2(Set.of(stabilization), List.of(hdr), List.of(preview)), camera).features);

        assertRejected("Feature group is not supported", new k0_2(Set.of(fps60), List.of(), List.of(video)));
        assertRejected("Analysis is not supported", new k0_2(Set.of(hdr), List.of(), List.of(new H0_2("Analysis", g_2.UNDEFINED))));
        assertRejected("VIDEO_CAPTURE must be added for HDR", new k0_2(Set.of(hdr), List.of(stabilization), List.of(preview)));
    }

    private void assertRejected(String message, k0_2 config) {
        try {
            ReceiptPrinter.resolveFeatureGroup(config, camera);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
