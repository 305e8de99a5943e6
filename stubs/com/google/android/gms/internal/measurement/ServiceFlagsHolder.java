// Stand-in for Play services measurement's group of service flags (not served): reading it loads
// the registry ServiceFlagRegistry.
package com.google.android.gms.internal.measurement;

public final class ServiceFlagsHolder {
    public static final InstanceSupplier<FlagRegistry> SUPPLIER = new InstanceSupplier<>(ServiceFlagRegistry.REGISTRY);
}
