package flow.internal;

import android.os.Handler;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Coroutine dispatcher that runs its blocks on the thread of its handler (kotlinx-coroutines-android's
 * HandlerContext, whose handler field is private there).
 */
public final class HandlerDispatcher extends CoroutineDispatcher {
    public final Handler handler;

    public HandlerDispatcher(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        // Blocks run in the order they are posted, on the handler's looper.
        handler.post(block);
    }
}
