// Stand-in for Play services measurement's registry of the test flags (measurement.test.*, not
// served): ids 0 to 5.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class TestFlagRegistry {
    public static final FlagRegistry REGISTRY = new FlagRegistry(6, new FlagSourceHolder(FlagSource.INSTANCE));
}
