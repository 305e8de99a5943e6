// Stand-in for Play services measurement's task scheduler component (not served): it keeps each task
// it is given and runs it on the calling thread.
package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class o0_2 extends OneShotInit {
    public final List<Runnable> scheduled = new CopyOnWriteArrayList<>();

    public o0_2(p0_2 host) {
        super(host);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    public void y(Runnable task) {
        scheduled.add(task);
        task.run();
    }
}
