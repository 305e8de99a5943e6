// Stand-in for Play services measurement's flag-source holder (not served): the source a registry reads.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class R2_2 {
    public final FlagSource Y;

    public R2_2(FlagSource source) {
        this.Y = source;
    }
}
