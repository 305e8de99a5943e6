// Stand-in for a Play services measurement flag group (not served). The first commit names neither
// these flags nor their defaults: each is named after its field and defaults to 0.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class l1_2 implements k1_2 {
    public static final h6_2 a = new h6_2("l1_2.a", 0L, Long.class, FlagSource.INSTANCE);
}
