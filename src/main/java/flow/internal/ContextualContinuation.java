/*
 * A continuation that reports its own context but forwards every resumption to delegate;
 * runInContext uses it to run a block under a context other than the completion's. For coroutine
 * debug stack walking it exposes the delegate as the caller frame and has no stack element of its
 * own.
 */
package flow.internal;

public final class ContextualContinuation implements kotlin.coroutines.Continuation, kotlin.coroutines.jvm.internal.CoroutineStackFrame {
    public final kotlin.coroutines.CoroutineContext context;
    public final kotlin.coroutines.Continuation delegate;

    public ContextualContinuation(kotlin.coroutines.Continuation delegate, kotlin.coroutines.CoroutineContext context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final kotlin.coroutines.jvm.internal.CoroutineStackFrame getCallerFrame() {
        // Returns null when the delegate is not a kotlin.coroutines.jvm.internal.CoroutineStackFrame.
        kotlin.coroutines.Continuation delegate = this.delegate;
        if (delegate instanceof kotlin.coroutines.jvm.internal.CoroutineStackFrame) {
            return (kotlin.coroutines.jvm.internal.CoroutineStackFrame) delegate;
        }
        return null;
    }

    @Override
    public final StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override
    public final kotlin.coroutines.CoroutineContext getContext() {
        // This can differ from delegate.getContext(); anything the block reads from its
        // continuation's context sees this value.
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }
}
