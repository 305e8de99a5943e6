/*
 * Coroutine block behind PrefsStore.update that carries the caller's Function1 to the delegate's
 * edit inside a StoreUpdateLambda; create copies store and action into each new run.
 */
package app.datastore.settings;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Suspend block run by PrefsStore.update: edits the store with the caller's action through a
 * StoreUpdateLambda and answers the edited preferences.
 */
public final class StoreUpdateAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrefsStore store;
    public final Function1 updateAction;

    public StoreUpdateAction(PrefsStore store, Function1 updateAction, Continuation completion) {
        super(2, completion);
        this.store = store;
        this.updateAction = updateAction;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure carried by the resumption, so edit is not started after one.
        ResultKt.throwOnFailure(result);
        // Passing this block as the continuation lets edit suspend it; the edit's answer is
        // returned unchanged.
        return store.dataStore$delegate.edit(new StoreUpdateLambda(updateAction, null), this);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StoreUpdateAction) create(scope, (Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The receiver argument is dropped; only the store and the caller's action carry over.
        return new StoreUpdateAction(store, updateAction, completion);
    }
}
