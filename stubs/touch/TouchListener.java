// Stand-in for a helper of Play services measurement's main-thread component (not served): it
// knows its host; the session work it does there is analytics and is not rebuilt.
package touch;

import app.core.MainHandlerHost;

public final class TouchListener {
    public final MainHandlerHost host;

    public TouchListener(MainHandlerHost host) {
        this.host = host;
    }
}
