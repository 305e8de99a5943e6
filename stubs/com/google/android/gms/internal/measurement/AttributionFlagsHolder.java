// Stand-in for Play services measurement's group of attribution flags (not served): reading it
// loads the registry AttributionFlagRegistry.
package com.google.android.gms.internal.measurement;

public final class AttributionFlagsHolder {
    public static final InstanceSupplier<FlagRegistry> SUPPLIER = new InstanceSupplier<>(AttributionFlagRegistry.REGISTRY);

    public static FlagRegistry registry() {
        return SUPPLIER.get();
    }
}
