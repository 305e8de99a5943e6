// Stand-in for a Play services measurement flag group's holder (not served): its instance K1_2.
package com.google.android.gms.internal.measurement;

public final class I1_2 {
    public static final I1_2 Y = new I1_2();

    public final InstanceSupplier<J1_2> X = new InstanceSupplier<>(new K1_2());
}
