// Stand-in for a library request value (not served) that a cache key compares.
package cache;

public final class CacheRequest {
}
