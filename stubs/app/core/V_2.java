// Stand-in for Play services measurement's logger component (not served): each level writes to the
// platform log under the tag "FA".
package app.core;

import android.util.Log;

public final class V_2 extends OneShotInit {
    public final Level k0 = new Level(Log.WARN);
    public final Level p0 = new Level(Log.DEBUG);

    public V_2(p0_2 host) {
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

        public void a(String message) {
            Log.println(priority, "FA", message);
        }
    }
}
