package flow.internal;

/**
 * Reports its own context but forwards every result to the delegate.
 */
public final class ContextualContinuation implements E5.d_2, G5.d_2 {
    public final E5.i_2 context;
    public final E5.d_2 delegate;

    public ContextualContinuation(E5.d_2 delegate, E5.i_2 context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final G5.d_2 d() {
        // Returns null when the delegate is not a G5.d_2.
        E5.d_2 delegate = this.delegate;
        if (delegate instanceof G5.d_2) {
            return (G5.d_2) delegate;
        }
        return null;
    }

    @Override
    public final E5.i_2 getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }
}
