/*
 * Coroutine block that reads one Long preference from a PrefsStore without suspending; the store
 * and key are fixed at construction, and create copies them into each new run.
 */
package app.datastore.settings;

import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import store.PreferencesReader;

/**
 * Suspend block that reads the Long of one key of a PrefsStore; a key not stored reads -1.
 */
public final class ReadLongAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrefsStore store;
    public final Preferences.Key key;

    public ReadLongAction(PrefsStore store, Preferences.Key key, Continuation completion) {
        super(2, completion);
        this.store = store;
        this.key = key;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resumption is rethrown here, before the store is touched.
        ResultKt.throwOnFailure(result);
        // A key never written answers -1L, so a stored 0 can still be told apart from a missing
        // value.
        return PreferencesReader.getOrDefault(store.dataStore$delegate.getData(), key, -1L);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReadLongAction) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Only store and key carry over; the value argument, the coroutine receiver, is dropped.
        return new ReadLongAction(store, key, completion);
    }
}
