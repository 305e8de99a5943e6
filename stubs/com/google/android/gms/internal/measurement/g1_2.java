// Stand-in for a Play services measurement flag group (not served): reading it loads the registry i1_2.
package com.google.android.gms.internal.measurement;

public final class g1_2 {
    public static final InstanceSupplier<H2_2> Y = new InstanceSupplier<>(i1_2.a);
}
