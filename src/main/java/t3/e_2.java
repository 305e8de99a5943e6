package t3;

import app.datastore.settings.PrefsStore;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Suspend block that reads the Long of one key of a PrefsStore; a key not stored reads -1.
 */
public final class e_2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrefsStore store;
    public final y0.e_2 key;

    public e_2(PrefsStore store, y0.e_2 key, Continuation completion) {
        super(2, completion);
        this.store = store;
        this.key = key;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return l2.k.a(store.dataStore$delegate.getData(), key, -1L);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((e_2) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new e_2(store, key, completion);
    }
}
