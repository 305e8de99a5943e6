// Stand-in for androidx DataStore<Preferences> (androidx.datastore is not served): one store's
// preferences, kept as a serialised map in a file, read and written on every access.
package store;

import handlers.IndexedLambda;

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

import y0.b_2;
import y0.e_2;

public final class DataStoreHandle {
    private final File file;
    private final IndexedLambda corruptionHandler;

    public DataStoreHandle(File file, IndexedLambda corruptionHandler) {
        this.file = file;
        this.corruptionHandler = corruptionHandler;
    }

    /** The stored preferences as they are now. */
    public b_2 getData() {
        synchronized (DataStoreHandle.class) {
            return read();
        }
    }

    /** Runs transform on the stored preferences, writes them and answers them. */
    public b_2 edit(Function2 transform, Continuation completion) {
        synchronized (DataStoreHandle.class) {
            b_2 prefs = read();
            transform.invoke(prefs, completion);
            write(prefs);
            return prefs;
        }
    }

    private b_2 read() {
        b_2 prefs = new b_2();
        if (!file.exists()) {
            return prefs;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) in.readObject()).entrySet()) {
                prefs.e(new e_2(entry.getKey()), entry.getValue());
            }
            return prefs;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            prefs = corruptionHandler.handleCorruption(e);
            write(prefs);
            return prefs;
        }
    }

    private void write(b_2 prefs) {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<e_2, Object> entry : prefs.a().entrySet()) {
            Object value = entry.getValue();
            map.put(entry.getKey().a, value instanceof Set ? new HashSet<>((Set<?>) value) : value);
        }
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(map);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
