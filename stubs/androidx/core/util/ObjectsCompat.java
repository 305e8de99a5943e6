// Stand-in for androidx.core's ObjectsCompat (androidx is not on Maven Central): equals is its null-safe equals.
package androidx.core.util;

import java.util.Objects;

public final class ObjectsCompat {
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
