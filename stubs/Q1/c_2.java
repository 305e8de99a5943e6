// Stand-in for Firebase Messaging's RPC constants (not served): h is read, and not used, by the
// bundle filter.
package Q1;

public final class c_2 {
    public static int h;

    private c_2() {
    }
}
