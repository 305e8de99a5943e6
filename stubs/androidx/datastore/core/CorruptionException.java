// Stand-in for androidx.datastore's CorruptionException (not on Maven Central).
package androidx.datastore.core;

import java.io.IOException;

public final class CorruptionException extends IOException {
    public CorruptionException(String message) {
        super(message);
    }
}
