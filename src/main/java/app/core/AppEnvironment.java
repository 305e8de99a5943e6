/*
 * Gives callers the host context, clock, callbacks, storage and task scope through five accessors.
 */
package app.core;

import android.content.Context;

/**
 * 应用环境外观封装：统一暴露宿主环境、存储、回调等核心组件
 */
public interface AppEnvironment {
    Context getContext();

    clock.ClockSource getClock();

    Callbacks getCallbacks();

    storage.StorageHandle getStorage();

    TaskScope getScope();
}
