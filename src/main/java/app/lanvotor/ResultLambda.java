package app.lanvotor;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import io.flutter.plugin.common.MethodChannel;

/**
 * Shared callback whose fields depend on kind. Kind 0 posts the boolean as success; kind 1 removes
 * a pending callback; other kinds call f(null).
 */
public final class ResultLambda implements Function1<Object, Unit> {
    public final int kind;
    public final Object first;
    public final Object second;

    public ResultLambda(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((LanvotorThermalPlugin) this.first).mainHandler.post(new SuccessReplyTask((MethodChannel.Result) this.second, ((Boolean) obj).booleanValue(), 3));
                return Unit.INSTANCE;
            case 1:
                ((Z5.c_2) this.first).Z.removeCallbacks((X.b_2) this.second);
                return Unit.INSTANCE;
            default:
                ((g6.c_2) this.second).getClass();
                ((g6.d_2) this.first).f(null);
                return Unit.INSTANCE;
        }
    }
}
