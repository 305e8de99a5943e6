// Stand-in for a Play services measurement flag group's holder (not served): its instance
// FactoryKindTwentyFlagsImpl.
package com.google.android.gms.internal.measurement;

public final class FactoryKindTwentyFlagsHolder {
    public static final FactoryKindTwentyFlagsHolder INSTANCE = new FactoryKindTwentyFlagsHolder();

    public final InstanceSupplier<FactoryKindTwentyFlags> supplier = new InstanceSupplier<>(new FactoryKindTwentyFlagsImpl());
}
