/*
 * A Kotlin function-reference object for FlowCollector.emit, callable as Function3; EMIT is its
 * shared instance.
 */
package flow.internal;

import kotlin.jvm.functions.Function3;

public final class EmitFunctionReference extends kotlin.jvm.internal.FunctionReferenceImpl implements Function3 {
    /**
     * Arity 3, the owner class, the name "emit", its JVM signature and flags 0 are passed on to
     * FunctionReferenceImpl.
     */
    public static final EmitFunctionReference EMIT = new EmitFunctionReference(3, kotlinx.coroutines.flow.FlowCollector.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    /**
     * Calls emit on the collector cast to kotlinx.coroutines.flow.FlowCollector. Arity 3 counts the collector, value and
     * continuation.
     */
    @Override
    public final Object invoke(Object collector, Object value, Object continuation) {
        return ((kotlinx.coroutines.flow.FlowCollector) collector).emit(value, (kotlin.coroutines.Continuation) continuation);
    }

    public EmitFunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
