// Stand-in for a Play services measurement flag group's holder (not served): its instance p1_2.
package com.google.android.gms.internal.measurement;

public final class m1 {
    public static final m1 Y = new m1();

    public final InstanceSupplier<n1_2> X = new InstanceSupplier<>(new p1_2());
}
