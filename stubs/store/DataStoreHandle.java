// Stand-in for androidx DataStore<Preferences> (androidx.datastore is not served): one store's
// preferences, kept as a serialised map in a file, read and written on every access.
package store;

import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class DataStoreHandle {
    private final File file;
    private final ReplaceFileCorruptionHandler corruptionHandler;

    public DataStoreHandle(File file, ReplaceFileCorruptionHandler corruptionHandler) {
        this.file = file;
        this.corruptionHandler = corruptionHandler;
    }

    /** The stored preferences as they are now. */
    public MutablePreferences getData() {
        // One lock serves every store here, not one per file, and getData answers one snapshot
        // instead of DataStore's Flow.
        synchronized (DataStoreHandle.class) {
            return read();
        }
    }

    /** Runs transform on the stored preferences, writes them and answers them. */
    public MutablePreferences edit(Function2 transform, Continuation completion) {
        synchronized (DataStoreHandle.class) {
            MutablePreferences prefs = read();
            transform.invoke(prefs, completion);
            write(prefs);
            return prefs;
        }
    }

    private MutablePreferences read() {
        MutablePreferences prefs = new MutablePreferences();
        if (!file.exists()) {
            return prefs;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) in.readObject()).entrySet()) {
                prefs.set(new Preferences.Key(entry.getKey()), entry.getValue());
            }
            return prefs;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            // Any read failure reaches the handler here, not just DataStore's CorruptionException,
            // and its result replaces the file.
            prefs = corruptionHandler.handleCorruption(e);
            write(prefs);
            return prefs;
        }
    }

    private void write(MutablePreferences prefs) {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<Preferences.Key, Object> entry : prefs.asMap().entrySet()) {
            Object value = entry.getValue();
            map.put(entry.getKey().name, value instanceof Set ? new HashSet<>((Set<?>) value) : value);
        }
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(map);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
