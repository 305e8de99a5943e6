// Stand-in for androidx.core's ObjectsCompat (androidx is not on Maven Central): k is its null-safe equals.
package U1;

import java.util.Objects;

public final class B_2 {
    public static boolean k(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
