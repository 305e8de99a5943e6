// Stand-in for a Play services measurement flag group's holder (not served): its instance
// NativeLibsKindSixFlagsImpl.
package com.google.android.gms.internal.measurement;

public final class NativeLibsKindSixFlagsHolder {
    public static final NativeLibsKindSixFlagsHolder INSTANCE = new NativeLibsKindSixFlagsHolder();

    public final InstanceSupplier<NativeLibsKindSixFlags> supplier = new InstanceSupplier<>(new NativeLibsKindSixFlagsImpl());
}
