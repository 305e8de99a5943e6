// Stand-in for a helper of Play services measurement's main-thread component (not served): it
// knows its host; the session work it does there is analytics and is not rebuilt.
package io.flutter.plugin.editing;

import app.core.MainHandlerHost;

public final class a_2 {
    public final MainHandlerHost host;

    public a_2(MainHandlerHost host) {
        this.host = host;
    }
}
