/*
 * Coroutine block that writes one Long under one key of a PrefsStore; the write itself is a
 * SaveLongLambda handed to the delegate's edit, and this block only forwards to it.
 */
package app.datastore.settings;

import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Suspend block that writes one Long under one key of a PrefsStore through a SaveLongLambda.
 */
public final class SaveLongAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrefsStore store;
    public final Preferences.Key key;
    public final Long value;

    public SaveLongAction(PrefsStore store, Preferences.Key key, Long value, Continuation completion) {
        super(2, completion);
        this.store = store;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // This block is passed as the continuation, so edit may suspend it; whatever edit answers,
        // a suspension marker included, becomes the block's result.
        return store.dataStore$delegate.edit(new SaveLongLambda(key, value, null), this);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SaveLongAction) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Uses this.value because the parameter named value, the coroutine receiver, shadows the
        // stored Long; mixing them up would write the receiver instead.
        return new SaveLongAction(store, key, this.value, completion);
    }
}
