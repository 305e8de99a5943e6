// Stand-in for a Play services measurement flag group (not served), read by ApkNativeLibs kind 5
// (FIRST) and FlagSupplier kind 5 (SECOND). The app names neither these flags nor their defaults:
// each is named after its class and field and defaults to false.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class BooleanPairFlagsImpl implements BooleanPairFlags {
    public static final MeasurementFlag FIRST = new MeasurementFlag("BooleanPairFlags.FIRST", false, Boolean.class, FlagSource.INSTANCE);
    public static final MeasurementFlag SECOND = new MeasurementFlag("BooleanPairFlags.SECOND", false, Boolean.class, FlagSource.INSTANCE);
}
