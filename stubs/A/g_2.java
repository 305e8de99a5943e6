// Stand-in for a library request value (not served) that a cache key compares.
package A;

public final class g_2 {
}
