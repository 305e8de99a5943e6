// Stand-in for a Play services measurement flag group's holder (not served): its instance
// NativeLibsDefaultFlagsImpl.
package com.google.android.gms.internal.measurement;

public final class NativeLibsDefaultFlagsHolder {
    public static final NativeLibsDefaultFlagsHolder INSTANCE = new NativeLibsDefaultFlagsHolder();

    public final InstanceSupplier<NativeLibsDefaultFlags> supplier = new InstanceSupplier<>(new NativeLibsDefaultFlagsImpl());
}
