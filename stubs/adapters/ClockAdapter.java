// Stand-in for CameraX's clock adapter (not served): it wraps a clock.
package adapters;

import timing.Clock;

public final class ClockAdapter {
    public final Clock clock;

    public ClockAdapter(Clock clock) {
        this.clock = clock;
    }
}
