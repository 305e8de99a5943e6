/*
 * A flow that returns a variant combined with a given context, buffer capacity and overflow
 * policy.
 */
package flow.internal;

public interface FusibleFlow extends kotlinx.coroutines.flow.Flow {
    kotlinx.coroutines.flow.Flow fuse(kotlin.coroutines.CoroutineContext context, int capacity, kotlinx.coroutines.channels.BufferOverflow overflow);
}
