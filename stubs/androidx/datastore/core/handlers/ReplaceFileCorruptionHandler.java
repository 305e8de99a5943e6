// Stand-in for androidx DataStore's ReplaceFileCorruptionHandler (androidx.datastore is not served).
package androidx.datastore.core.handlers;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.jvm.functions.Function1;

/** Gives the preferences that replace a store file that can't be read. */
public final class ReplaceFileCorruptionHandler {
    private final Function1 produceNewData;

    /** kind is not used. */
    public ReplaceFileCorruptionHandler(Function1 produceNewData, int kind) {
        this.produceNewData = produceNewData;
    }

    public MutablePreferences handleCorruption(Exception cause) {
        return (MutablePreferences) produceNewData.invoke(cause);
    }
}
