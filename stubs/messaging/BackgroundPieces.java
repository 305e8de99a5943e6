// Stand-in for the Firebase Messaging plugin's background pieces (not served) that the app's task
// runs: kind 0 is the background executor (assets unused, startedOrBundlePath its started flag,
// channelOrCallback its channel, engine its engine), kind 7 a Dart callback (assets the assets,
// startedOrBundlePath the bundle path, channelOrCallback the callback information).
package messaging;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class BackgroundPieces implements MethodChannel.MethodCallHandler {
    public Object assets;
    public Object startedOrBundlePath;
    public Object channelOrCallback;
    public Object engine;
    public final int kind;

    public BackgroundPieces(Object assets, Object startedOrBundlePath, Object channelOrCallback, int kind) {
        this.assets = assets;
        this.startedOrBundlePath = startedOrBundlePath;
        this.channelOrCallback = channelOrCallback;
        this.kind = kind;
    }

    /** The background channel's calls come from Dart code, which does not run here. */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
