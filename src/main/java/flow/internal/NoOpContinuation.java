/*
 * A continuation with an empty context that ignores any result it is resumed with; INSTANCE is its
 * shared singleton.
 */
package flow.internal;

public final class NoOpContinuation implements kotlin.coroutines.Continuation {
    public static final NoOpContinuation INSTANCE = new NoOpContinuation();

    @Override
    public final kotlin.coroutines.CoroutineContext getContext() {
        return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
    }
}
