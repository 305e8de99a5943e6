// Stand-in for a Play services measurement flag group's holder (not served): its instance l1_2.
package com.google.android.gms.internal.measurement;

public final class j1 {
    public static final j1 Y = new j1();

    public final InstanceSupplier<k1_2> X = new InstanceSupplier<>(new l1_2());
}
