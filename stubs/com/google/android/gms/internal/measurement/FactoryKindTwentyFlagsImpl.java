// Stand-in for a Play services measurement flag group (not served), read by FlagFactory kind 20.
// The app names neither these flags nor their defaults: each is named after its class and field and
// defaults to false.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class FactoryKindTwentyFlagsImpl implements FactoryKindTwentyFlags {
    public static final MeasurementFlag ENABLED = new MeasurementFlag("FactoryKindTwentyFlags.ENABLED", false, Boolean.class, FlagSource.INSTANCE);
}
