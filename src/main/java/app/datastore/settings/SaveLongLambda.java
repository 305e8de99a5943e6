package app.datastore.settings;

import lang.UnitValue;

import functions.Func2;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.t5_2;

import continuation.ContinuationHandle;

import coroutines.SuspendBlock;

import preferences.MutablePrefs;
import preferences.PrefKey;

/**
 * Suspend block that writes one Long under one preference key. Key and value are fixed at
 * construction, and the target prefs come in through invoke.
 */
public final class SaveLongLambda extends SuspendBlock implements Func2 {
    public Object L$0;
    public final PrefKey editor;
    public final Long timestamp;

    public SaveLongLambda(PrefKey editor, Long timestamp, ContinuationHandle completion) {
        this.editor = editor;
        this.timestamp = timestamp;
        super(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        t5_2.b(result);
        MutablePrefs prefs = (MutablePrefs) this.L$0;
        prefs.set(this.editor, this.timestamp);
        UnitValue done = UnitValue.INSTANCE;
        return done;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        MutablePrefs mutablePrefs = (MutablePrefs) prefs;
        SaveLongLambda block = (SaveLongLambda) create((ContinuationHandle) completion, mutablePrefs);
        UnitValue done = UnitValue.INSTANCE;
        block.invokeSuspend(done);
        return done;
    }

    @Override
    public final ContinuationHandle create(ContinuationHandle completion, Object value) {
        // Key and value are copied into the new block, so every run writes the same pair; only the
        // prefs bound in L$0 differ.
        SaveLongLambda block = new SaveLongLambda(this.editor, this.timestamp, completion);
        block.L$0 = value;
        return block;
    }
}
