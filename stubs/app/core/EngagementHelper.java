// Stand-in for a helper of Play services measurement's main-thread component (not served): it
// knows its host; the session work it does there is analytics and is not rebuilt.
package app.core;

public final class EngagementHelper {
    public final MainHandlerHost host;

    public EngagementHelper(MainHandlerHost host) {
        this.host = host;
    }
}
