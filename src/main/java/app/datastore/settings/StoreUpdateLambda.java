package app.datastore.settings;

import lang.UnitValue;

import functions.Func1;
import functions.Func2;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.t5_2;

import continuation.ContinuationHandle;

import coroutines.SuspendBlock;

import preferences.MutablePrefs;

/**
 * Suspend block of arity two that runs a caller-supplied edit against the mutable preferences it
 * is bound to. The prefs arrive as the first argument of invoke.
 */
public final class StoreUpdateLambda extends SuspendBlock implements Func2 {
    public Object L$0;
    public final Func1 updateAction;

    public StoreUpdateLambda(Func1 updateAction, ContinuationHandle completion) {
        this.updateAction = updateAction;
        super(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        t5_2.b(result);
        MutablePrefs prefs = (MutablePrefs) this.L$0;
        this.updateAction.invoke(prefs);
        UnitValue done = UnitValue.INSTANCE;
        return done;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        MutablePrefs mutablePrefs = (MutablePrefs) prefs;
        // Each call builds a fresh block, so L$0 of this instance stays unset and one instance can
        // serve many edits.
        StoreUpdateLambda block = (StoreUpdateLambda) create((ContinuationHandle) completion, mutablePrefs);
        UnitValue done = UnitValue.INSTANCE;
        block.invokeSuspend(done);
        return done;
    }

    @Override
    public final ContinuationHandle create(ContinuationHandle completion, Object value) {
        StoreUpdateLambda block = new StoreUpdateLambda(this.updateAction, completion);
        block.L$0 = value;
        return block;
    }
}
