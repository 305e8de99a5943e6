// Stand-in for ML Kit's cleaner loop (not served): it cleans each reference that arrives on the
// queue until none is left waiting.
package cleanup;

import java.lang.ref.ReferenceQueue;
import java.util.Set;


public final class CleanupRunnable implements Runnable {
    private final ReferenceQueue<Object> queue;
    private final Set<CleanerRef> refs;
    public final int kind;

    public CleanupRunnable(ReferenceQueue<Object> queue, Set<CleanerRef> refs, int kind) {
        this.queue = queue;
        this.refs = refs;
        this.kind = kind;
    }

    @Override
    public void run() {
        while (!refs.isEmpty()) {
            try {
                ((CleanerRef) queue.remove()).clean();
            } catch (InterruptedException ignored) {
                // keep draining
            }
        }
    }
}
