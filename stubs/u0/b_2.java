// Stand-in for androidx.datastore's CorruptionException (not on Maven Central).
package u0;

import java.io.IOException;

public final class b_2 extends IOException {
    public b_2(String message) {
        super(message);
    }
}
