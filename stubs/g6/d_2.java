// Stand-in for a library completion target (not served) that a callback completes through f.
package g6;

public interface d_2 {
    void f(Object value);
}
