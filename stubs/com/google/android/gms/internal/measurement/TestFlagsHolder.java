// Stand-in for Play services measurement's group of test flags (not served): reading it loads the
// registry TestFlagRegistry.
package com.google.android.gms.internal.measurement;

public final class TestFlagsHolder {
    public static final InstanceSupplier<FlagRegistry> SUPPLIER = new InstanceSupplier<>(TestFlagRegistry.REGISTRY);
}
