// Stand-in for Play services measurement's handler (not served): a plain Handler on a looper.
package com.google.android.gms.internal.measurement;

import android.os.Handler;
import android.os.Looper;

public final class MeasurementHandler extends Handler {
    public final int kind;

    public MeasurementHandler(Looper looper, int kind) {
        super(looper);
        this.kind = kind;
    }
}
