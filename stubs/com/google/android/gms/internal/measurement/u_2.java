// Stand-in for the Firebase Messaging plugin's background pieces (not served) that the app's task
// runs: kind 0 is the background executor (X unused, Y its started flag, Z its channel, f0_3 its
// engine), kind 7 a Dart callback (X the assets, Y the bundle path, Z the callback information).
package com.google.android.gms.internal.measurement;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class u_2 implements MethodChannel.MethodCallHandler {
    public Object X;
    public Object Y;
    public Object Z;
    public Object f0_3;
    public final int kind;

    public u_2(Object x, Object y, Object z, int kind) {
        this.X = x;
        this.Y = y;
        this.Z = z;
        this.kind = kind;
    }

    /** The background channel's calls come from Dart code, which does not run here. */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
