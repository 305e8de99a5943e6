// Stand-in for Play services measurement's handler (not served): a plain Handler on a looper.
package com.google.android.gms.internal.measurement;

import android.os.Handler;
import android.os.Looper;

public final class V2_2 extends Handler {
    public final int kind;

    public V2_2(Looper looper, int kind) {
        super(looper);
        this.kind = kind;
    }
}
