// Stand-in for a Play services measurement flag group (not served), read by ApkNativeLibs kind 8.
// The app names neither these flags nor their defaults: each is named after its class and field and
// defaults to false.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class NativeLibsKindEightFlagsImpl implements NativeLibsKindEightFlags {
    public static final MeasurementFlag ENABLED = new MeasurementFlag("NativeLibsKindEightFlags.ENABLED", false, Boolean.class, FlagSource.INSTANCE);
}
