/*
 * Pairs a coroutine context with a throwable; get, minusKey, plus and fold all forward to the
 * wrapped context, so exception is only carried along. plus and minusKey return the inner
 * context's result, which is no longer wrapped and so loses the exception.
 */
package flow.internal;

import kotlin.jvm.functions.Function2;

public final class ContextWithException implements kotlin.coroutines.CoroutineContext {
    public final kotlin.coroutines.CoroutineContext context;
    public final Throwable exception;

    public ContextWithException(kotlin.coroutines.CoroutineContext context, Throwable exception) {
        this.context = context;
        this.exception = exception;
    }

    @Override
    public final kotlin.coroutines.CoroutineContext.Element get(kotlin.coroutines.CoroutineContext.Key key) {
        return this.context.get(key);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext minusKey(kotlin.coroutines.CoroutineContext.Key key) {
        return this.context.minusKey(key);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext plus(kotlin.coroutines.CoroutineContext other) {
        return this.context.plus(other);
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return this.context.fold(initial, operation);
    }
}
