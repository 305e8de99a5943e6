package model.key;

import U1.B_2;

import java.util.Arrays;

public final class CacheKey {
    public final int hash;
    public final A.g_2 request;
    public final S1.b_2 options;
    public final String tag;

    public CacheKey(A.g_2 request, S1.b_2 options, String tag) {
        this.request = request;
        this.options = options;
        this.tag = tag;
        // Hash is computed once here, so the three parts must not change while the key sits in a
        // hash map.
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
        // Compares the same three fields that make up the stored hash, keeping equals and hashCode
        // consistent.
        return B_2.k(this.request, cacheKey.request) && B_2.k(this.options, cacheKey.options) && B_2.k(this.tag, cacheKey.tag);
    }

    public final int hashCode() {
        return this.hash;
    }
}
