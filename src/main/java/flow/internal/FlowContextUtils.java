package flow.internal;

import N5.p_2;

import O5.t;

import d6.u_2;

import k2.V0_2;

public abstract class FlowContextUtils {
    public static final u_2 NULL_SYMBOL = new u_2("NULL", 0);

    /**
     * Bit 1 sets context to E5.j_2.X, bit 2 sets capacity to -3, and bit 4 sets overflow to
     * SUSPEND. For example, mask 6 keeps the given context.
     */
    public static b6.e_2 fuse$default(FusibleFlow fusibleFlow, Z5.c_2 context, int capacity, a6.a_2 overflow, int defaultsMask) {
        E5.i_2 effectiveContext = context;
        if ((defaultsMask & 1) != 0) {
            effectiveContext = E5.j_2.X;
        }
        if ((defaultsMask & 2) != 0) {
            capacity = -3;
        }
        if ((defaultsMask & 4) != 0) {
            overflow = a6.a_2.SUSPEND;
        }
        return fusibleFlow.fuse(effectiveContext, capacity, overflow);
    }

    public static final Object runInContext(E5.i_2 context, Object value, Object threadContextValue, p_2 block, E5.d_2 completion) {
        // Switches the thread context for the block and restores the previous one afterwards.
        Object previousState = d6.b_2.m(context, threadContextValue);
        Object result;
        try {
            // The block sees the given context through this wrapper, while results still reach
            // completion.
            ContextualContinuation contextualContinuation = new ContextualContinuation(completion, context);
            if (block == null) {
                result = V0_2.c(block, value, contextualContinuation);
            } else {
                t.a(2, block);
                result = block.f(value, contextualContinuation);
            }
        } finally {
            // Runs in finally, so the previous thread context is restored even when the block
            // throws.
            d6.b_2.g(context, previousState);
        }
        if (result == F5.a_2.COROUTINE_SUSPENDED) {
            O5.i_2.e(completion, "frame");
        }
        return result;
    }
}
