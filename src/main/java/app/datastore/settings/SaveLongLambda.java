package app.datastore.settings;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import y0.b_2;
import y0.e_2;

/**
 * Suspend block that writes one Long under one preference key. Key and value are fixed at
 * construction, and the target prefs come in through invoke.
 */
public final class SaveLongLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final e_2 editor;
    public final Long timestamp;

    public SaveLongLambda(e_2 editor, Long timestamp, Continuation completion) {
        super(2, completion);
        this.editor = editor;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        b_2 prefs = (b_2) this.L$0;
        prefs.e(this.editor, this.timestamp);
        Unit done = Unit.INSTANCE;
        return done;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        b_2 mutablePrefs = (b_2) prefs;
        SaveLongLambda block = (SaveLongLambda) create(mutablePrefs, (Continuation) completion);
        Unit done = Unit.INSTANCE;
        block.invokeSuspend(done);
        return done;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Key and value are copied into the new block, so every run writes the same pair; only the
        // prefs bound in L$0 differ.
        SaveLongLambda block = new SaveLongLambda(this.editor, this.timestamp, completion);
        block.L$0 = value;
        return block;
    }
}
