// Stand-in for Play services measurement's service (not served): it counts the components built on
// it and those initialized, and holds the logger, the task scheduler and the config that reads flags.
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

public class p0_2 {
    public int initCount;
    public final AtomicInteger readyCount = new AtomicInteger();
    public final V_2 h0;
    public final o0_2 i0;
    public final Config f0 = new Config();

    public p0_2() {
        h0 = new V_2(this);
        h0.initialize();
        i0 = new o0_2(this);
        i0.initialize();
    }

    /** Checks that a component is built and initialized before it is used. */
    public static void l(OneShotInit component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }

    /** The service's config: a flag's value for an app (null for all apps). */
    public static final class Config {
        public boolean A(String appId, ValueSupplier flag) {
            return (Boolean) flag.getValue();
        }
    }
}
