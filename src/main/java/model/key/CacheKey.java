/*
 * Combines a cache request, its options and a tag into one map key. The hash is computed once at
 * construction, so the referenced objects must not change their own equality or hash afterwards,
 * or lookups stop finding the key.
 */
package model.key;

import androidx.core.util.ObjectsCompat;

import java.util.Arrays;

public final class CacheKey {
    public final int hash;
    public final cache.CacheRequest request;
    public final cache.CacheOptions options;
    public final String tag;

    public CacheKey(cache.CacheRequest request, cache.CacheOptions options, String tag) {
        this.request = request;
        this.options = options;
        this.tag = tag;
        // Arrays.hashCode treats null elements as 0, so any of the three parts may be null.
        this.hash = Arrays.hashCode(new Object[]{request, options, tag});
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        CacheKey cacheKey = (CacheKey) obj;
        // ObjectsCompat.equals treats two nulls as equal, matching the null-tolerant hash.
        return ObjectsCompat.equals(this.request, cacheKey.request) && ObjectsCompat.equals(this.options, cacheKey.options) && ObjectsCompat.equals(this.tag, cacheKey.tag);
    }

    public final int hashCode() {
        return this.hash;
    }
}
