// Stand-in for a result listener of Play services (not served).
package results;

import java.io.Serializable;

public interface ResultListener {
    void onResult(int code, Serializable value);
}
