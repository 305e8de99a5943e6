// Stand-in for a Play services measurement flag group (not served): reading it loads the registry X1_2.
package com.google.android.gms.internal.measurement;

public final class V1_2 {
    public static final InstanceSupplier<H2_2> Y = new InstanceSupplier<>(X1_2.a);

    public static H2_2 a() {
        return Y.get();
    }
}
