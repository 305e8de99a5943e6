// Stand-in for Play services measurement's flag-source holder (not served): the source a registry
// reads.
package com.google.android.gms.internal.measurement;

import flagstore.FlagSource;

public final class FlagSourceHolder {
    public final FlagSource source;

    public FlagSourceHolder(FlagSource source) {
        this.source = source;
    }
}
