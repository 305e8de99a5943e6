/*
 * Drives small coroutine helpers directly from Java: wrappers that forward to a wrapped collector,
 * context or continuation, an adapter that turns flow emissions into channel sends, the
 * default-argument form of fuse, and runInContext's thread-local switching. runBlocking is used
 * wherever a coroutine must actually run.
 */
package flow.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ThreadContextElementKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.internal.ThreadContextKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlowInternalsTest {
    @Test
    public void wrappersForwardToWhatTheyWrap() {
        FlowCollector owner = (value, c) -> Unit.INSTANCE;
        // The exception keeps the collector passed in as its owner and records an empty stack
        // trace.
        AbortFlowException abort = new AbortFlowException(owner);
        assertSame(owner, abort.owner);
        assertEquals(0, abort.getStackTrace().length);

        CoroutineName name = new CoroutineName("fragments");
        CoroutineContext inner = name.plus(Dispatchers.getUnconfined());
        // Each context query below is answered by inner, so the name is found, removed, and
        // counted as one of inner's two elements.
        ContextWithException context = new ContextWithException(inner, new IOException("downstream"));
        assertSame(name, context.get(CoroutineName.Key));
        assertNull(context.minusKey(CoroutineName.Key).get(CoroutineName.Key));
        assertEquals(inner, context.plus(EmptyCoroutineContext.INSTANCE));
        // fold starts at 0 and adds one per element, the name and the unconfined dispatcher,
        // giving 2.
        assertEquals(2, context.fold(0, (count, element) -> (Integer) count + 1));

        List<Object> resumed = new ArrayList<>();
        Continuation delegate = new Continuation() {
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            public void resumeWith(Object result) {
                resumed.add(result);
            }
        };
        // The wrapper passes each result straight to delegate but reports inner as its context
        // instead of the delegate's empty one.
        ContextualContinuation frame = new ContextualContinuation(delegate, inner);
        frame.resumeWith("result");
        assertEquals(Arrays.asList("result"), resumed);
        assertSame(inner, frame.getContext());
        // getCallerFrame is null when the wrapped continuation is not itself a frame, and is that
        // frame when it is, as the nested wrapper shows.
        assertNull(frame.getCallerFrame());
        assertSame(frame, new ContextualContinuation(frame, inner).getCallerFrame());

        // NoOpContinuation drops any result and has the empty context, so below it stands in
        // wherever a resumption needs no handling.
        NoOpContinuation.INSTANCE.resumeWith("ignored");
        assertSame(EmptyCoroutineContext.INSTANCE, NoOpContinuation.INSTANCE.getContext());
    }

    @Test
    public void emitAdapterSendsIntoTheProducerChannel() throws Exception {
        List<Object> returned = new ArrayList<>();
        Object received = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> {
            ReceiveChannel channel = ProduceKt.produce((kotlinx.coroutines.CoroutineScope) scope, Dispatchers.getUnconfined(), 1, (producer, pc) -> {
                EmitAdapter adapter = new EmitAdapter((ProducerScope) producer);
                // The buffer takes "a" (Unit); "b" waits for a receiver (suspended).
                returned.add(EmitFunctionHolder.emitFunction.invoke(adapter, "a", NoOpContinuation.INSTANCE));
                returned.add(adapter.emit("b", NoOpContinuation.INSTANCE));
                // Collecting flowOf through the adapter turns its two emissions into sends, and
                // the producer's channel closes when this block returns.
                return FlowKt.flowOf("c", "d").collect(adapter, (Continuation) pc);
            });
            // toList drains the channel until it closes, so received holds all four values in send
            // order, including the "b" whose send first suspended.
            return ChannelsKt.toList(channel, (Continuation) c);
        });
        assertEquals(Arrays.asList(Unit.INSTANCE, CoroutineSingletons.COROUTINE_SUSPENDED), returned);
        assertEquals(Arrays.asList("a", "b", "c", "d"), received);
    }

    @Test
    public void fuseDefaultFillsEachOmittedArgument() throws Exception {
        HandlerThread thread = new HandlerThread("fused");
        thread.start();
        HandlerDispatcher handlerContext = new HandlerDispatcher(new Handler(thread.getLooper()));
        List<Object> args = new ArrayList<>();
        FusibleFlow source = new FusibleFlow() {
            // fuse records the arguments it is given and returns a flow that emits the current
            // thread's Looper on the given context.
            public Flow fuse(CoroutineContext context, int capacity, BufferOverflow overflow) {
                args.add(Arrays.asList(context, capacity, overflow));
                Flow flow = FlowKt.flow((collector, c) -> ((FlowCollector) collector).emit(Looper.myLooper(), (Continuation) c));
                return FlowKt.flowOn(flow, context);
            }

            public Object collect(FlowCollector collector, Continuation c) {
                throw new UnsupportedOperationException();
            }
        };
        BufferOverflow drop = BufferOverflow.DROP_OLDEST;
        // Each mask bit marks one omitted argument, which is filled with its default: bit 1 the
        // context (empty), bit 2 the capacity (-3), bit 4 the overflow (SUSPEND). Mask 0 passes
        // all three through.
        for (int mask : new int[]{0, 1, 2, 4}) {
            FlowContextUtils.fuse$default(source, handlerContext, 8, drop, mask);
        }
        assertEquals(Arrays.asList(
                Arrays.asList(handlerContext, 8, drop),
                Arrays.asList(EmptyCoroutineContext.INSTANCE, 8, drop),
                Arrays.asList(handlerContext, -3, drop),
                Arrays.asList(handlerContext, 8, BufferOverflow.SUSPEND)), args);

        // Mask 6 omits the capacity and overflow but keeps handlerContext, so the flow is still
        // moved onto the handler thread.
        Flow fused = FlowContextUtils.fuse$default(source, handlerContext, 0, null, 6);
        Object names = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> FlowKt.toList(fused, new ArrayList(), (Continuation) c));
        // The single collected value is the handler thread's Looper, which shows the emission ran
        // there even though 0 and null were passed in.
        assertEquals(Arrays.asList(thread.getLooper()), names);
        thread.quitSafely();
    }

    @Test
    public void runInContextRestoresTheThreadContextEvenOnAThrow() {
        ThreadLocal<String> local = new ThreadLocal<>();
        local.set("outer");
        // This element sets local to "inner" while the context is in force and puts the previous
        // value back afterward.
        CoroutineContext context = ThreadContextElementKt.asContextElement(local, "inner");
        Object elements = ThreadContextKt.threadContextElements(context);
        List<Object> seen = new ArrayList<>();
        // runInContext installs the context's thread elements and calls the block with the value
        // and a continuation carrying context. It then restores the elements and returns the
        // block's result.
        Object result = FlowContextUtils.runInContext(context, "value", elements, (value, c) -> {
            seen.addAll(Arrays.asList(value, local.get(), ((Continuation) c).getContext()));
            return "done";
        }, NoOpContinuation.INSTANCE);
        assertEquals("done", result);
        assertEquals(Arrays.asList("value", "inner", context), seen);
        assertEquals("outer", local.get());
        try {
            FlowContextUtils.runInContext(context, "value", elements, (value, c) -> {
                throw new IllegalStateException("block failed");
            }, NoOpContinuation.INSTANCE);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("outer", local.get());
        }
    }
}
