/*
 * A suspend block that writes one Long under one preferences key into the MutablePreferences it is
 * bound to. create copies the key and value into a new block that holds the prefs in boundPrefs.
 * invoke calls create and then runs invokeSuspend directly with Unit, so the write happens at once
 * on the calling thread and Unit is returned.
 */
package app.datastore.settings;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

public final class SaveLongLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object boundPrefs;
    public final Preferences.Key key;
    public final Long timestamp;

    public SaveLongLambda(Preferences.Key key, Long timestamp, Continuation completion) {
        super(2, completion);
        this.key = key;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, before the prefs are touched.
        ResultKt.throwOnFailure(result);
        MutablePreferences prefs = (MutablePreferences) this.boundPrefs;
        // The cast assumes create bound a MutablePreferences; an instance built only by the
        // constructor has no boundPrefs and would fail here.
        prefs.set(this.key, this.timestamp);
        Unit done = Unit.INSTANCE;
        return done;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        MutablePreferences mutablePrefs = (MutablePreferences) prefs;
        SaveLongLambda block = (SaveLongLambda) create(mutablePrefs, (Continuation) completion);
        Unit done = Unit.INSTANCE;
        // Unit is passed as a success result, so throwOnFailure lets the write go ahead.
        block.invokeSuspend(done);
        return done;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Key and value are copied into the new block, so every run writes the same pair; only the
        // prefs bound in boundPrefs differ.
        SaveLongLambda block = new SaveLongLambda(this.key, this.timestamp, completion);
        block.boundPrefs = value;
        return block;
    }
}
