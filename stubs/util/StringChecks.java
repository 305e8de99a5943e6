// Stand-in for ML Kit's string checks (not served).
package util;

public final class StringChecks {
    private StringChecks() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
