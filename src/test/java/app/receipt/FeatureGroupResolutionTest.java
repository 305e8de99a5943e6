/*
 * Covers each outcome of ReceiptPrinter.resolveFeatureGroup against a camera that supports HDR and
 * preview stabilization. SessionConfig takes required features, preferred features in order, and
 * use cases. The result is null when no features are asked for; otherwise it is the required
 * features plus the preferred ones the camera and the use cases allow. Unsupported required
 * features, a use case of undefined type, or a required feature whose use case type is absent
 * raise IllegalArgumentException.
 */
package app.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import androidx.camera.core.impl.CameraInfoInternal;

import camera.FeatureUseCaseType;
import camera.GroupableFeature;
import camera.SessionConfig;
import camera.SessionUseCase;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatureGroupResolutionTest {
    private final GroupableFeature hdr = new GroupableFeature("HDR", FeatureUseCaseType.VIDEO_CAPTURE);
    private final GroupableFeature fps60 = new GroupableFeature("FPS_60", FeatureUseCaseType.VIDEO_CAPTURE);
    private final GroupableFeature stabilization = new GroupableFeature("PREVIEW_STABILIZATION", FeatureUseCaseType.PREVIEW);
    private final SessionUseCase preview = new SessionUseCase("Preview", FeatureUseCaseType.PREVIEW);
    private final SessionUseCase video = new SessionUseCase("VideoCapture", FeatureUseCaseType.VIDEO_CAPTURE);
    /**
     * Camera 1 supports only HDR and stabilization, so FPS_60 is never available.
     */
    private final CameraInfoInternal camera = new CameraInfoInternal(1, Set.of(hdr, stabilization));

    @Test
    public void resolveFeatureGroupCoversEachOutcome() {
        // With no required or preferred features the result is null.
        assertNull(ReceiptPrinter.resolveFeatureGroup(new SessionConfig(Set.of(), List.of(), List.of(preview)), camera));
        // FPS_60 has its use case but the camera can't add it; HDR is kept.
        assertEquals(Set.of(stabilization, hdr), ReceiptPrinter.resolveFeatureGroup(
                new SessionConfig(Set.of(stabilization), List.of(fps60, hdr), List.of(preview, video)), camera).features);
        // A preferred feature without its use case is filtered out, not an error.
        assertEquals(Set.of(stabilization), ReceiptPrinter.resolveFeatureGroup(
                new SessionConfig(Set.of(stabilization), List.of(hdr), List.of(preview)), camera).features);

        // FPS_60 is required and its use case is present, but the camera does not support it.
        assertRejected("Feature group is not supported", new SessionConfig(Set.of(fps60), List.of(), List.of(video)));
        // A use case of UNDEFINED type is rejected, and the message names it.
        assertRejected("Analysis is not supported", new SessionConfig(Set.of(hdr), List.of(), List.of(new SessionUseCase("Analysis", FeatureUseCaseType.UNDEFINED))));
        // HDR is required without a VIDEO_CAPTURE use case; the message names the missing type.
        assertRejected("VIDEO_CAPTURE must be added for HDR", new SessionConfig(Set.of(hdr), List.of(stabilization), List.of(preview)));
    }

    /**
     * Passes only if the call throws IllegalArgumentException with exactly this message.
     */
    private void assertRejected(String message, SessionConfig config) {
        try {
            ReceiptPrinter.resolveFeatureGroup(config, camera);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
