// Stand-in for a Play services measurement flag group's holder (not served): its instance d2_2.
package com.google.android.gms.internal.measurement;

public final class b2_2 {
    public static final b2_2 Y = new b2_2();

    public final InstanceSupplier<c2_2> X = new InstanceSupplier<>(new d2_2());
}
