// Stand-in for a background FlutterEngine (the Flutter engine is not served): its context, the
// arguments it was started with and its DartExecutor.
package engine;

import android.content.Context;

import dart.DartRunner;

public final class EngineHost {
    public final Context context;
    public final Object[] args;
    public final DartRunner dartRunner = new DartRunner();

    public EngineHost(Context context, Object[] args) {
        this.context = context;
        this.args = args;
    }
}
