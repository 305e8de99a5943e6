package app.datastore.settings;

import functions.Func1;

import internal.CallableRef;
import internal.PropertyRefImpl;

import concurrent.Blocking;

import android.content.Context;

import handlers.IndexedLambda;

import preferences.MutablePrefs;

import reflect.PropertyRef;

import setup.PreferencesDelegates;

import store.DataStoreHandle;

public final class PrefsStore {
    /**
     * This single "dataStore" property reference, at index 0, is the one passed to getValue when
     * the delegate is resolved.
     */
    public static final PropertyRef[] storeProperties;
    public final DataStoreHandle dataStore$delegate;
    public final String name;
    public final ThreadLocal threadState;

    static {
        PropertyRefImpl property = new PropertyRefImpl(CallableRef.NO_RECEIVER, PrefsStore.class, "dataStore",
                "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
        PropertyRef[] props = new PropertyRef[1];
        props[0] = property;
        storeProperties = props;
    }

    public PrefsStore(Context context, String name) {
        super();
        // name is assigned before the delegate is built because the same name is passed as the
        // store's name below.
        this.name = name;
        this.threadState = new ThreadLocal();
        this.dataStore$delegate = PreferencesDelegates.create(name,
                new IndexedLambda(new PrefsStoreCallback(this, 0), 28),
                new PrefsStoreCallback(this, 1), 8).getValue(context, storeProperties[0]);
    }

    public final void update(Func1 updateAction) {
        // The prefs returned by the run are discarded; callers get nothing back from update.
        MutablePrefs result = (MutablePrefs) Blocking.run(new StoreUpdateAction(this, updateAction, null));
    }
}
