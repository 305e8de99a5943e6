// Stand-in for a Play services measurement flag group's registry (not served): ids 0 to 6.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class X1_2 {
    public static final H2_2 a = new H2_2(7, new R2_2(FlagSource.INSTANCE));
}
