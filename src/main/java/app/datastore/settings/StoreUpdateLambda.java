/*
 * A suspend block that hands the MutablePreferences it is bound to over to a caller-supplied
 * Function1, so the caller can edit them. invoke calls create to get a new block holding the
 * prefs, then runs its invokeSuspend at once with Unit. The edit therefore happens on the calling
 * thread before invoke returns Unit.
 */
package app.datastore.settings;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import androidx.datastore.preferences.core.MutablePreferences;

public final class StoreUpdateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object boundPrefs;
    public final Function1 updateAction;

    public StoreUpdateLambda(Function1 updateAction, Continuation completion) {
        super(2, completion);
        this.updateAction = updateAction;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure passed in as the result is rethrown, so updateAction is skipped.
        ResultKt.throwOnFailure(result);
        MutablePreferences prefs = (MutablePreferences) this.boundPrefs;
        // Whatever updateAction returns is dropped; only its changes to prefs count.
        this.updateAction.invoke(prefs);
        Unit done = Unit.INSTANCE;
        return done;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        MutablePreferences mutablePrefs = (MutablePreferences) prefs;
        // Each call builds a fresh block, so boundPrefs of this instance stays unset and one
        // instance can serve many edits.
        StoreUpdateLambda block = (StoreUpdateLambda) create(mutablePrefs, (Continuation) completion);
        Unit done = Unit.INSTANCE;
        // Unit counts as a success result, so throwOnFailure lets the action run.
        block.invokeSuspend(done);
        return done;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StoreUpdateLambda block = new StoreUpdateLambda(this.updateAction, completion);
        block.boundPrefs = value;
        return block;
    }
}
