/*
 * Wraps one named preferences DataStore and lets callers edit it from blocking code. The
 * constructor builds the store delegate with a ReplaceFileCorruptionHandler and a second callback,
 * both PrefsStoreCallback instances tied to this store with ids 0 and 1, and resolves it against
 * the given context. update runs a StoreUpdateAction coroutine under runBlocking, so the calling
 * thread waits until the edit finishes.
 */
package app.datastore.settings;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.PropertyReference1Impl;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import android.content.Context;

import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;

import kotlin.reflect.KProperty;

import setup.PreferencesDelegates;

import store.DataStoreHandle;

public final class PrefsStore {
    public static final KProperty[] storeProperties;
    public final DataStoreHandle dataStore$delegate;
    public final String name;
    public final ThreadLocal threadState;

    static {
        // The reference stands for the dataStore property; the constructor passes it as the
        // property argument of getValue, and class initialization fills the array before any
        // constructor can run.
        PropertyReference1Impl property = new PropertyReference1Impl(CallableReference.NO_RECEIVER, PrefsStore.class, "dataStore",
                "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
        KProperty[] props = new KProperty[1];
        props[0] = property;
        storeProperties = props;
    }

    public PrefsStore(Context context, String name) {
        super();
        this.name = name;
        this.threadState = new ThreadLocal();
        this.dataStore$delegate = PreferencesDelegates.create(name,
                new ReplaceFileCorruptionHandler(new PrefsStoreCallback(this, 0), 28),
                new PrefsStoreCallback(this, 1), 8).getValue(context, storeProperties[0]);
    }

    /**
     * Blocks the calling thread until the edit completes, so it must not be called where blocking
     * is not allowed; an interrupt while waiting surfaces as InterruptedException.
     */
    public final void update(Function1 updateAction) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new StoreUpdateAction(this, updateAction, null));
    }
}
