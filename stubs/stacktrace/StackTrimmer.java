// Stand-in for Firebase Crashlytics' stack-trace trimming strategy (not served).
package stacktrace;

public interface StackTrimmer {
    StackTraceElement[] trimStackTrace(StackTraceElement[] elements);
}
