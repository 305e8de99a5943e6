// Stand-in for a Play services measurement flag group's holder (not served): its instance
// SupplierDefaultFlagsImpl.
package com.google.android.gms.internal.measurement;

public final class SupplierDefaultFlagsHolder {
    public static final SupplierDefaultFlagsHolder INSTANCE = new SupplierDefaultFlagsHolder();

    public final InstanceSupplier<SupplierDefaultFlags> supplier = new InstanceSupplier<>(new SupplierDefaultFlagsImpl());
}
