// Stand-in for a Play services measurement flag group's holder (not served): its instance
// LongFlagsImpl.
package com.google.android.gms.internal.measurement;

public final class LongFlagsHolder {
    public static final LongFlagsHolder INSTANCE = new LongFlagsHolder();

    public final InstanceSupplier<LongFlags> supplier = new InstanceSupplier<>(new LongFlagsImpl());
}
