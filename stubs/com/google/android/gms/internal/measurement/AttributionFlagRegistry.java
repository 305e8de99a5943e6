// Stand-in for Play services measurement's registry of the attribution flags
// (measurement.rb.attribution.*, not served): ids 0 to 6.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class AttributionFlagRegistry {
    public static final FlagRegistry REGISTRY = new FlagRegistry(7, new FlagSourceHolder(FlagSource.INSTANCE));
}
