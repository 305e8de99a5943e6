// Stand-in for Play services' null precondition (not served).
package util;

public final class NullGuard {
    private NullGuard() {
    }

    public static <T> T require(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
