package Z5;

import android.os.Handler;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Coroutine dispatcher that runs its blocks on the thread of its handler Z (kotlinx-coroutines-android's
 * HandlerContext, whose handler field is private there).
 */
public final class c_2 extends CoroutineDispatcher {
    public final Handler Z;

    public c_2(Handler handler) {
        this.Z = handler;
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        Z.post(block);
    }
}
