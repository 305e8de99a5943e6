// Stand-in for Flutter's DartExecutor (the Flutter engine is not served): the engine's messenger;
// no Dart VM runs, so a callback it is asked to run is only kept.
package dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DartRunner extends BinaryMessenger {
    public final List<Object> executedCallbacks = new CopyOnWriteArrayList<>();

    public void executeCallback(Object callback) {
        executedCallbacks.add(callback);
    }
}
