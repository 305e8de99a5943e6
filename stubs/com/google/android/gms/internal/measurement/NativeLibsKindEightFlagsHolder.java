// Stand-in for a Play services measurement flag group's holder (not served): its instance
// NativeLibsKindEightFlagsImpl.
package com.google.android.gms.internal.measurement;

public final class NativeLibsKindEightFlagsHolder {
    public static final NativeLibsKindEightFlagsHolder INSTANCE = new NativeLibsKindEightFlagsHolder();

    public final InstanceSupplier<NativeLibsKindEightFlags> supplier = new InstanceSupplier<>(new NativeLibsKindEightFlagsImpl());
}
