// Stand-in for androidx DataStore's preferencesDataStore delegate (androidx.datastore is not
// served): the store file is datastore/<name>.preferences_pb under the app's files dir.
package setup;

import android.content.Context;

import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import store.DataStoreHandle;

public final class PreferencesDelegates {
    private PreferencesDelegates() {
    }

    /**
     * The delegate that opens the store named name on first use. Migrations are not run by this
     * stand-in; defaults is the mask of parameters left at their default (the scope).
     */
    public static ReadOnlyProperty<Context, DataStoreHandle> create(String name,
            ReplaceFileCorruptionHandler corruptionHandler, Function1 produceMigrations, int defaults) {
        return new ReadOnlyProperty<Context, DataStoreHandle>() {
            private DataStoreHandle instance;

            @Override
            public synchronized DataStoreHandle getValue(Context thisRef, KProperty<?> property) {
                if (instance == null) {
                    File dir = new File(thisRef.getApplicationContext().getFilesDir(), "datastore");
                    instance = new DataStoreHandle(new File(dir, name + ".preferences_pb"), corruptionHandler);
                }
                return instance;
            }
        };
    }
}
