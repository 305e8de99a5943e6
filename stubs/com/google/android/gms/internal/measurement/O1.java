// Stand-in for a Play services measurement flag group's holder (not served): its instance R1_2.
package com.google.android.gms.internal.measurement;

public final class O1 {
    public static final O1 Y = new O1();

    public final InstanceSupplier<Q1_2> X = new InstanceSupplier<>(new R1_2());
}
