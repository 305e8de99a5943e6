// Stand-in for Play services measurement's flag registry (not served): a flag is built with its
// default, name and id once, kept in slot id of the cache (the first one stored wins), and reads
// the registry's flag source.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class FlagRegistry {
    public final AtomicReferenceArray<MeasurementFlag> cache;
    public final FlagSourceHolder sourceHolder;

    public FlagRegistry(int slots, FlagSourceHolder sourceHolder) {
        this.cache = new AtomicReferenceArray<>(slots);
        this.sourceHolder = sourceHolder;
    }

    public MeasurementFlag longFlag(long defaultValue, String name, int id) {
        return flag(id, name, defaultValue, Long.class);
    }

    public MeasurementFlag stringFlag(String name, int id, String defaultValue) {
        return flag(id, name, defaultValue, String.class);
    }

    public MeasurementFlag booleanFlag(int id, String name, boolean defaultValue) {
        return flag(id, name, defaultValue, Boolean.class);
    }

    private MeasurementFlag flag(int id, String name, Object defaultValue, Class<?> type) {
        MeasurementFlag flag = cache.get(id);
        if (flag == null) {
            cache.compareAndSet(id, null, new MeasurementFlag(name, defaultValue, type, sourceHolder.source));
            flag = cache.get(id);
        }
        return flag;
    }
}
