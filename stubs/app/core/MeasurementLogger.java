// Stand-in for Play services measurement's logger component (not served): each level writes to the
// platform log under the tag "FA".
package app.core;

import android.util.Log;

public final class MeasurementLogger extends OneShotInit {
    public final Level warn = new Level(Log.WARN);
    public final Level debug = new Level(Log.DEBUG);

    public MeasurementLogger(MeasurementService host) {
        super(host);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }
    }
}
