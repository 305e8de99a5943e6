/*
 * Coroutine-flow helpers. fuse$default replaces the arguments selected by a bitmask with defaults
 * and calls fuse. runInContext calls a suspend block with a thread context installed and gives it
 * a ContextualContinuation carrying the target context. NULL_SYMBOL is a shared marker symbol
 * named "NULL".
 */
package flow.internal;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.TypeIntrinsics;

import kotlinx.coroutines.internal.Symbol;


public abstract class FlowContextUtils {
    public static final Symbol NULL_SYMBOL = new Symbol("NULL");

    /**
     * Bit 1 sets context to kotlin.coroutines.EmptyCoroutineContext.INSTANCE, bit 2 sets capacity to -3, and bit 4 sets overflow to
     * SUSPEND. For example, mask 6 keeps the given context.
     */
    public static kotlinx.coroutines.flow.Flow fuse$default(FusibleFlow fusibleFlow, HandlerDispatcher context, int capacity, kotlinx.coroutines.channels.BufferOverflow overflow, int defaultsMask) {
        kotlin.coroutines.CoroutineContext effectiveContext = context;
        if ((defaultsMask & 1) != 0) {
            effectiveContext = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
        }
        if ((defaultsMask & 2) != 0) {
            // -3 is passed through to fuse unchanged; its meaning is defined by the fuse
            // implementation.
            capacity = -3;
        }
        if ((defaultsMask & 4) != 0) {
            overflow = kotlinx.coroutines.channels.BufferOverflow.SUSPEND;
        }
        return fusibleFlow.fuse(effectiveContext, capacity, overflow);
    }

    public static final Object runInContext(kotlin.coroutines.CoroutineContext context, Object value, Object threadContextValue, Function2 block, kotlin.coroutines.Continuation completion) {
        // Switches the thread context for the block and restores the previous one afterwards.
        Object previousState = kotlinx.coroutines.internal.ThreadContextKt.updateThreadContext(context, threadContextValue);
        Object result;
        try {
            // Resumptions after a suspension go to completion, but the block sees context as its
            // own.
            ContextualContinuation contextualContinuation = new ContextualContinuation(completion, context);
            if (block == null) {
                result = kotlin.coroutines.intrinsics.IntrinsicsKt.wrapWithContinuationImpl(block, value, contextualContinuation);
            } else {
                // Checks that block can be cast to a two-argument function before it is called
                // with the value and continuation.
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                result = block.invoke(value, contextualContinuation);
            }
        } finally {
            // The finally block restores the thread context even if the block throws; it covers
            // only the part of the block that runs before its first suspension.
            kotlinx.coroutines.internal.ThreadContextKt.restoreThreadContext(context, previousState);
        }
        if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            // Throws if completion is null when the block has suspended.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completion, "frame");
        }
        // Either COROUTINE_SUSPENDED or the block's direct result; callers must treat the sentinel
        // as suspension.
        return result;
    }
}
