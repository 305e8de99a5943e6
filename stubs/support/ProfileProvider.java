// Stand-in for CameraX's camcorder profile helper (not served).
package support;

import android.media.CamcorderProfile;

public interface ProfileProvider {
    boolean hasCamcorderProfile(int cameraId, int qualityLevel);

    CamcorderProfile getCamcorderProfile(int cameraId, int qualityLevel);
}
