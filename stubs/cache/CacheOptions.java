// Stand-in for a library options value (not served) that a cache key compares.
package cache;

public final class CacheOptions {
}
