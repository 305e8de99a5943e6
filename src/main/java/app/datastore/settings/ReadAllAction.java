/*
 * Coroutine block, run by the tests through runBlocking, that takes a snapshot of a PrefsStore's
 * preferences as a map without suspending; each start works on a fresh copy bound to its own
 * completion.
 */
package app.datastore.settings;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Suspend block that reads every key of a PrefsStore and answers them as a map.
 */
public final class ReadAllAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrefsStore store;

    public ReadAllAction(PrefsStore store, Continuation completion) {
        super(2, completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure carried by the resumption before anything is read.
        ResultKt.throwOnFailure(result);
        // The delegate's current data is turned into a map and returned at once, so the block
        // finishes in one step.
        return store.dataStore$delegate.getData().asMap();
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Every start builds a new instance for the given completion and runs it with Unit, so one
        // instance never serves two runs.
        return ((ReadAllAction) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReadAllAction(store, completion);
    }
}
