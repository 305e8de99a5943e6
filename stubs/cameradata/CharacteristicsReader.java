// Stand-in for CameraX's camera characteristics reader (not served): the value of a key.
package cameradata;

import android.hardware.camera2.CameraCharacteristics;

public interface CharacteristicsReader {
    Object get(CameraCharacteristics.Key<?> key);
}
