// Stand-in for Play services measurement's registry of the service flags (measurement.config.*,
// measurement.upload.*, measurement.sgtm.* and others, not served): ids 0 to 75.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class ServiceFlagRegistry {
    public static final FlagRegistry REGISTRY = new FlagRegistry(76, new FlagSourceHolder(FlagSource.INSTANCE));
}
