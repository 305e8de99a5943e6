// Stand-in for mobile_scanner's handler (the plugin is not served) that hands camera state and
// barcodes on to the Dart side through h.
package X4;

public interface q_2 {
    void h(Object value);
}
