// Stand-in for Play services measurement's task scheduler component (not served): it keeps each task
// it is given and runs it on the calling thread.
package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskScheduler extends OneShotInit {
    public final List<Runnable> scheduled = new CopyOnWriteArrayList<>();

    public TaskScheduler(MeasurementService host) {
        super(host);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    public void schedule(Runnable task) {
        scheduled.add(task);
        task.run();
    }
}
