// Stand-in for a Play services measurement flag group (not served), read by ApkNativeLibs kind 6.
// The app names neither these flags nor their defaults: each is named after its class and field and
// defaults to false.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class NativeLibsKindSixFlagsImpl implements NativeLibsKindSixFlags {
    public static final MeasurementFlag ENABLED = new MeasurementFlag("NativeLibsKindSixFlags.ENABLED", false, Boolean.class, FlagSource.INSTANCE);
}
