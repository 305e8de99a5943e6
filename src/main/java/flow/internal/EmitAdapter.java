/*
 * Adapts a ProducerScope to FlowCollector: each emitted value is sent to the producer's channel,
 * and emit suspends whenever send suspends.
 */
package flow.internal;

import kotlinx.coroutines.channels.ProducerScope;

public final class EmitAdapter implements kotlinx.coroutines.flow.FlowCollector {
    public final ProducerScope producer;

    public EmitAdapter(ProducerScope producer) {
        this.producer = producer;
    }

    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        Object sendResult = this.producer.send(value, continuation);
        // Any result other than suspension is replaced by kotlin.Unit.INSTANCE.
        return sendResult == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? sendResult : kotlin.Unit.INSTANCE;
    }
}
