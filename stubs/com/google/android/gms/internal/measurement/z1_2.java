// Stand-in for a Play services measurement flag group's holder (not served): its instance B1_2.
package com.google.android.gms.internal.measurement;

public final class z1_2 {
    public static final z1_2 Y = new z1_2();

    public final InstanceSupplier<A1_2> X = new InstanceSupplier<>(new B1_2());
}
