// Stand-in for a Play services measurement flag group's registry (not served): ids 0 to 5.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class U1_2 {
    public static final H2_2 a = new H2_2(6, new R2_2(FlagSource.INSTANCE));
}
