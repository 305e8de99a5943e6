package app.core;

/**
 * 一次性初始化逻辑封装
 */
public abstract class OneShotInit extends base.ViewHolderBase {
    public boolean initialized;

    public abstract boolean isReady();

    public OneShotInit(p0_2 ctx) {
        // Every construction, including one whose initialize() is never called, adds one to the
        // host's initCount.
        super(ctx);
        ((p0_2) host).initCount++;
    }

    public final void checkInitialized() {
        if (!initialized) throw new IllegalStateException("Not initialized");
    }

    /**
     * A second call throws. initialized and the host's readyCount change together, and only when
     * isReady() returns false.
     */
    public final void initialize() {
        if (initialized) throw new IllegalStateException("Can't initialize twice");
        if (!isReady()) {
            ((p0_2)host).readyCount.incrementAndGet();
            initialized = true;
        }
    }
}
