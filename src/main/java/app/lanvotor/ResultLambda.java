/*
 * Serves as a one-argument callback whose behavior and field types depend on kind, and only kind 0
 * reads its argument. Callers must store objects of the types each branch casts to, or invoke
 * fails with ClassCastException.
 */
package app.lanvotor;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import io.flutter.plugin.common.MethodChannel;

import completion.CompletionTarget;
import completion.CompletionValue;

import coroutines.DelayedResumeRunnable;

import flow.internal.HandlerDispatcher;

/**
 * Shared callback whose fields depend on kind. Kind 0 posts the boolean as success; kind 1 removes
 * a pending callback; other kinds call complete(null).
 */
public final class ResultLambda implements Function1<Object, Unit> {
    public final int kind;
    public final Object first;
    public final Object second;

    public ResultLambda(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((LanvotorThermalPlugin) this.first).mainHandler.post(new SuccessReplyTask((MethodChannel.Result) this.second, ((Boolean) obj).booleanValue(), 3));
                return Unit.INSTANCE;
            case 1:
                ((HandlerDispatcher) this.first).handler.removeCallbacks((DelayedResumeRunnable) this.second);
                return Unit.INSTANCE;
            default:
                ((CompletionValue) this.second).getClass();
                ((CompletionTarget) this.first).complete(null);
                return Unit.INSTANCE;
        }
    }
}
