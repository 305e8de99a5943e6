// Stand-in for a CameraX camera job on the characteristics (not served): the camera work that kind
// picks is a device's and is not rebuilt.
package jobs;

import cameradata.CharacteristicsReader;

public final class CharacteristicsTask implements Runnable {
    public final CharacteristicsReader reader;
    public final int kind;

    public CharacteristicsTask(CharacteristicsReader reader, int kind) {
        this.reader = reader;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
