package flow.internal;

/**
 * Discards any result it is resumed with; shared through INSTANCE.
 */
public final class NoOpContinuation implements E5.d_2 {
    public static final NoOpContinuation INSTANCE = new NoOpContinuation();

    @Override
    public final E5.i_2 getContext() {
        return E5.j_2.X;
    }

    @Override
    public final void resumeWith(Object result) {
    }
}
