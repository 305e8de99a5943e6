// Stand-in for mobile_scanner's "already started" exception (the plugin is not served).
package X4;

public final class b_2 extends Exception {
}
