// Stand-in for a library value (not served) that a completion callback only null-checks.
package g6;

public final class c_2 {
}
