// Stand-in for a Play services measurement flag (not served): a named value of one type that
// answers what the flag source holds for its name, or its default when it holds nothing of that
// type.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public class MeasurementFlag {
    private final String name;
    private final Object defaultValue;
    private final Class<?> type;
    private final FlagSource source;

    public MeasurementFlag(String name, Object defaultValue, Class<?> type, FlagSource source) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.type = type;
        this.source = source;
    }

    public Object get() {
        Object held = source.get(name);
        return type.isInstance(held) ? held : defaultValue;
    }
}
