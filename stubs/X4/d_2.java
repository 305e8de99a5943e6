// Stand-in for mobile_scanner's "camera error" exception (the plugin is not served).
package X4;

public final class d_2 extends Exception {
}
