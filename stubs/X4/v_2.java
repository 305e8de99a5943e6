// Stand-in for mobile_scanner's "no camera" exception (the plugin is not served).
package X4;

public final class v_2 extends Exception {
}
