package flow.internal;

import N5.q_2;

public final class EmitFunctionReference extends O5.h_2 implements q_2 {
    public static final EmitFunctionReference EMIT = new EmitFunctionReference(3, b6.f.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    /**
     * Calls emit on the collector cast to b6.f. Arity 3 counts the collector, value and
     * continuation.
     */
    @Override
    public final Object e(Object collector, Object value, Object continuation) {
        return ((b6.f) collector).g(value, (E5.d_2) continuation);
    }

    public EmitFunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
