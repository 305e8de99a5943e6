// Stand-in for a Play services measurement flag group's holder (not served): its instance
// BooleanPairFlagsImpl.
package com.google.android.gms.internal.measurement;

public final class BooleanPairFlagsHolder {
    public static final BooleanPairFlagsHolder INSTANCE = new BooleanPairFlagsHolder();

    public final InstanceSupplier<BooleanPairFlags> supplier = new InstanceSupplier<>(new BooleanPairFlagsImpl());
}
