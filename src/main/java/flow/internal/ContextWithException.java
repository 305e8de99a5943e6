package flow.internal;

import N5.p_2;

/**
 * Pairs a context with a Throwable; every context operation is forwarded unchanged to the wrapped
 * context, so the exception never affects lookups.
 */
public final class ContextWithException implements E5.i_2 {
    public final E5.i_2 context;
    public final Throwable exception;

    public ContextWithException(E5.i_2 context, Throwable exception) {
        this.context = context;
        this.exception = exception;
    }

    @Override
    public final E5.g_2 m(E5.h_2 key) {
        return this.context.m(key);
    }

    @Override
    public final E5.i_2 p(E5.h_2 key) {
        return this.context.p(key);
    }

    @Override
    public final E5.i_2 r(E5.i_2 other) {
        return this.context.r(other);
    }

    @Override
    public final Object t(Object initial, p_2 operation) {
        return this.context.t(initial, operation);
    }
}
