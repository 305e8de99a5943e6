// Stand-in for a Play services measurement flag group (not served). The first commit names neither
// these flags nor their defaults: each is named after its field and defaults to false.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class p1_2 implements n1_2 {
    public static final h6_2 b = new h6_2("p1_2.b", false, Boolean.class, FlagSource.INSTANCE);
}
