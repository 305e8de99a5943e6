// Stand-in for a Play services measurement flag group's holder (not served): its instance E1_2.
package com.google.android.gms.internal.measurement;

public final class C1_2 {
    public static final C1_2 Y = new C1_2();

    public final InstanceSupplier<D1_2> X = new InstanceSupplier<>(new E1_2());
}
