// Stand-in for Play services measurement's flag registry (not served): a flag is built with its
// default, name and id once, kept in slot id of the cache (the first one stored wins), and reads
// the registry's flag source.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class H2_2 {
    public final AtomicReferenceArray<h6_2> Y;
    public final R2_2 Z;

    public H2_2(int slots, R2_2 source) {
        this.Y = new AtomicReferenceArray<>(slots);
        this.Z = source;
    }

    public h6_2 f(long defaultValue, String name, int id) {
        return flag(id, name, defaultValue, Long.class);
    }

    public h6_2 i(String name, int id, String defaultValue) {
        return flag(id, name, defaultValue, String.class);
    }

    public h6_2 b(int id, String name, boolean defaultValue) {
        return flag(id, name, defaultValue, Boolean.class);
    }

    private h6_2 flag(int id, String name, Object defaultValue, Class<?> type) {
        h6_2 flag = Y.get(id);
        if (flag == null) {
            Y.compareAndSet(id, null, new h6_2(name, defaultValue, type, Z.Y));
            flag = Y.get(id);
        }
        return flag;
    }
}
