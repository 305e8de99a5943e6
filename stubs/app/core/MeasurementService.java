// Stand-in for Play services measurement's service (not served): it counts the components built on
// it and those initialized, and holds the logger, the task scheduler and the config that reads flags.
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

public class MeasurementService {
    public int initCount;
    public final AtomicInteger readyCount = new AtomicInteger();
    public final MeasurementLogger logger;
    public final TaskScheduler scheduler;
    public final Config config = new Config();

    public MeasurementService() {
        logger = new MeasurementLogger(this);
        logger.initialize();
        scheduler = new TaskScheduler(this);
        scheduler.initialize();
    }

    /** Checks that a component is built and initialized before it is used. */
    public static void requireInitialized(OneShotInit component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }

    /** The service's config: a flag's value for an app (null for all apps). */
    public static final class Config {
        public boolean isEnabled(String appId, ValueSupplier flag) {
            return (Boolean) flag.getValue();
        }
    }
}
