package app.datastore.settings;

import android.util.Log;

import androidx.datastore.preferences.core.MutablePreferences;

import java.util.Collections;

import kotlin.jvm.functions.Function1;

/**
 * The store's delegate callbacks: mode 0 replaces a corrupt store file with empty preferences,
 * mode 1 produces the store's migrations (it has none).
 */
public final class PrefsStoreCallback implements Function1 {
    public final PrefsStore store;
    public final int mode;

    public PrefsStoreCallback(PrefsStore store, int mode) {
        this.store = store;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object arg) {
        // Mode 0 gets the corruption exception as arg. Its answer, empty preferences, takes the
        // place of the unreadable content.
        if (mode == 0) {
            Log.w("PrefsStore", "Corrupt preferences store " + store.name + ", starting empty", (Throwable) arg);
            return new MutablePreferences();
        }
        // Any other mode answers an empty list, so there are no migrations to run.
        return Collections.emptyList();
    }
}
