// Stand-in for a Play services measurement flag group (not served), read by FlagSupplier kind 6.
// The app names neither these flags nor their defaults: each is named after its class and field and
// defaults to 0.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class LongFlagsImpl implements LongFlags {
    public static final MeasurementFlag VALUE = new MeasurementFlag("LongFlags.VALUE", 0L, Long.class, FlagSource.INSTANCE);
}
