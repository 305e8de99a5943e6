// Stand-in for a Play services measurement flag group (not served), read by FlagSupplier's default
// branch. The app names neither these flags nor their defaults: each is named after its class and
// field and defaults to false.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class SupplierDefaultFlagsImpl implements SupplierDefaultFlags {
    public static final MeasurementFlag ENABLED = new MeasurementFlag("SupplierDefaultFlags.ENABLED", false, Boolean.class, FlagSource.INSTANCE);
}
