// Stand-in for Flutter's deferred-components channel handler (the Flutter engine is not served):
// the app has no deferred components, so each call answers notImplemented.
package deferred;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class DeferredComponentsHandler implements MethodChannel.MethodCallHandler {
    public final Object owner;
    public final int kind;

    public DeferredComponentsHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
