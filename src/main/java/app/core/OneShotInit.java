/*
 * Base for components that must be initialized once before use: the constructor counts each
 * instance on its host, initialize marks it initialized, and checkInitialized guards later calls.
 */
package app.core;

/**
 * 一次性初始化逻辑封装
 */
public abstract class OneShotInit extends base.ComponentBase {
    public boolean initialized;

    public abstract boolean isReady();

    public OneShotInit(MeasurementService service) {
        super(service);
        host.initCount++;
    }

    public final void checkInitialized() {
        if (!initialized) throw new IllegalStateException("Not initialized");
    }

    public final void initialize() {
        if (initialized) throw new IllegalStateException("Can't initialize twice");
        // When isReady() is true, neither the count nor the flag changes, so checkInitialized
        // keeps throwing.
        if (!isReady()) {
            host.readyCount.incrementAndGet();
            initialized = true;
        }
    }
}
