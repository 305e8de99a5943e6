// Stand-in for Play services measurement's double flag (not served): built with no default of its
// own, so it answers 0.0 until the flag source holds a Double for its name.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class DoubleFlag extends MeasurementFlag {
    public DoubleFlag(String name, FlagSource source) {
        super(name, 0.0d, Double.class, source);
    }
}
