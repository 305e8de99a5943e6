// Stand-in for CameraX's background dispatcher (not served): it keeps each task it is given and runs
// it on the calling thread.
package dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Dispatcher {
    public static final List<Runnable> dispatched = new CopyOnWriteArrayList<>();

    private Dispatcher() {
    }

    public static void dispatch(Runnable task) {
        dispatched.add(task);
        task.run();
    }
}
