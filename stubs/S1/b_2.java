// Stand-in for a library options value (not served) that a cache key compares.
package S1;

public final class b_2 {
}
