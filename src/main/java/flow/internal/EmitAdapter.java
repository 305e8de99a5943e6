package flow.internal;

import a6.r_2;
import a6.s_2;

public final class EmitAdapter implements b6.f {
    public final s_2 producer;

    public EmitAdapter(s_2 producer) {
        this.producer = producer;
    }

    @Override
    public final Object g(Object value, E5.d_2 continuation) {
        Object sendResult = ((r_2) this.producer).f0.c(continuation, value);
        // Any result other than suspension is replaced by B5.n_2.a.
        return sendResult == F5.a_2.COROUTINE_SUSPENDED ? sendResult : B5.n_2.a;
    }
}
