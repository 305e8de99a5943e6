package flow.internal;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public AbortFlowException(b6.f owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // Leaves the stack trace empty, so creating this cancellation signal skips capturing
        // frames.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    public final transient b6.f owner;
}
