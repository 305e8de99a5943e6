package app.core;

import android.os.Looper;

import com.google.android.gms.internal.measurement.V2_2;

/**
 * 宿主组件：按需在主线程 Looper 上创建处理器
 */
public final class MainHandlerHost extends OneShotInit {
    public final CallbackHelper viewCallbacks;
    public boolean enabled;
    public V2_2 mainHandler;

    public final io.flutter.plugin.editing.a_2 editingHelper;
    public final touch.TouchListener touchHelper;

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
            mainHandler = new V2_2(Looper.getMainLooper(), 0);
        }
    }

    public MainHandlerHost(p0_2 host) {
        super(host);
        enabled = true;
        this.editingHelper = new io.flutter.plugin.editing.a_2(this);
        this.viewCallbacks = new CallbackHelper(this);
        this.touchHelper = new touch.TouchListener(this);
    }
}
