/*
 * A cancellation exception that records the raising collector in owner; fillInStackTrace installs
 * an empty trace and returns itself, skipping stack capture.
 */
package flow.internal;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public AbortFlowException(kotlinx.coroutines.flow.FlowCollector owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    public final transient kotlinx.coroutines.flow.FlowCollector owner;
}
