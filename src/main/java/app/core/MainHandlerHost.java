package app.core;

import android.os.Looper;

import com.google.android.gms.internal.measurement.MeasurementHandler;

/**
 * 宿主组件：按需在主线程 Looper 上创建处理器
 */
public final class MainHandlerHost extends OneShotInit {
    public final CallbackHelper callbackHelper;
    public boolean enabled;
    public MeasurementHandler mainHandler;

    public final SessionHelper sessionHelper;
    public final EngagementHelper engagementHelper;

    @Override
    public final boolean isReady() {
        return false;
    }

    /**
     * checkInitialized() runs on every call. The main-looper handler is created only the first time, and
     * later calls reuse that same instance.
     */
    public final void ensureHandler() {
        checkInitialized();
        if (mainHandler == null) {
            mainHandler = new MeasurementHandler(Looper.getMainLooper(), 0);
        }
    }

    public MainHandlerHost(MeasurementService host) {
        super(host);
        enabled = true;
        this.sessionHelper = new SessionHelper(this);
        this.callbackHelper = new CallbackHelper(this);
        this.engagementHelper = new EngagementHelper(this);
    }
}
